package com.mobile.common.po;

import java.io.Serializable;

/**
 * Serializable record of one audio file: id, name, new name, URL, size, recording type, FTP user
 * name and password, and a select flag. All are set through setters, but only the id, name, new
 * name, recording type and select flag are read back.
 */
public class RecordingAudioEx implements Serializable {

	private static final long serialVersionUID = 1L;

	private int audioId;
	private String audioName;
	private String audioUrl;
	/**
	 * A long, so sizes above Integer.MAX_VALUE bytes (2147483647, about 2 GB) still fit.
	 */
	private long fileSize;
	private String ftpPwd;
	private String ftpUname;
	private String newName;
	private int recordingType;
	/**
	 * isSelect follows the JavaBeans form for boolean getters, so bean tools see a property named
	 * select; it is false in a new instance.
	 */
	private boolean select;

	public void setAudioId(int audioId) {
		this.audioId = audioId;
	}

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFtpPwd(String ftpPwd) {
		this.ftpPwd = ftpPwd;
	}

	public void setFtpUname(String ftpUname) {
		this.ftpUname = ftpUname;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

	public void setRecordingType(int recordingType) {
		this.recordingType = recordingType;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getAudioId() {
		return audioId;
	}

	public String getAudioName() {
		return audioName;
	}

	public String getNewName() {
		return newName;
	}

	public int getRecordingType() {
		return recordingType;
	}

	public boolean isSelect() {
		return select;
	}
}
