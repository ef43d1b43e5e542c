/*
 * A Serializable record for one video file. It holds begin, end and creation times, channel and
 * stream numbers, record and storage types, a success status, a user id, transIotId and
 * transFileName, and the video and thumbnail locations, each split into a directory and a file
 * name. Every field has a setter, but only some can be read back here.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class DownloadRecordInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The times are kept as plain strings, and nothing here parses them, so their format is
	 * whatever the setter's caller passes.
	 */
	private String beginTime;
	private int channelNo;
	private String createTime;
	private String endTime;
	private String fileId;
	private int recordType;
	private int storageType;
	private int streamType;
	/**
	 * successStatus is an int, not a boolean. Its values come only from the caller of the setter.
	 */
	private int successStatus;
	/**
	 * The thumbnail directory and name have setters only, and no getter reads them back here.
	 */
	private String thumbFileDir;
	private String thumbFileName;
	private String transFileName;
	/**
	 * transIotId and transFileName are stored as passed, and only transIotId has a getter.
	 */
	private String transIotId;
	private String userId;
	/**
	 * The video's location is kept as two strings, videoFileDir and videoFileName. Neither setter
	 * checks or joins them, so a caller needs both getters to form a path.
	 */
	private String videoFileDir;
	private String videoFileName;

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public void setStorageType(int storageType) {
		this.storageType = storageType;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public void setSuccessStatus(int successStatus) {
		this.successStatus = successStatus;
	}

	public void setThumbFileDir(String thumbFileDir) {
		this.thumbFileDir = thumbFileDir;
	}

	public void setThumbFileName(String thumbFileName) {
		this.thumbFileName = thumbFileName;
	}

	public void setTransFileName(String transFileName) {
		this.transFileName = transFileName;
	}

	public void setTransIotId(String transIotId) {
		this.transIotId = transIotId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVideoFileDir(String videoFileDir) {
		this.videoFileDir = videoFileDir;
	}

	public void setVideoFileName(String videoFileName) {
		this.videoFileName = videoFileName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getChannelNo() {
		return channelNo;
	}

	public int getStreamType() {
		return streamType;
	}

	public String getTransIotId() {
		return transIotId;
	}

	public String getVideoFileDir() {
		return videoFileDir;
	}

	public int getSuccessStatus() {
		return successStatus;
	}

	public String getUserId() {
		return userId;
	}

	public String getVideoFileName() {
		return videoFileName;
	}

	public String getCreateTime() {
		return createTime;
	}
}
