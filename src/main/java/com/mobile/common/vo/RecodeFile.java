/*
 * Describes one recording as a set of strings, giving channel id, file name, id, image, start and
 * end dates and times, and save path, plus a numeric file type. Every value is stored as passed,
 * with no parsing or validation.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class RecodeFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private String strChannelId;
	private String strFileName;
	private String strId;
	private String strImage;
	/**
	 * Dates and times are separate strings. A full start moment needs both strStartDate and
	 * strStartTime, and the same goes for the end.
	 */
	private String strStartDate;
	private String strStartTime;
	private String strEndDate;
	private String strEndTime;
	/**
	 * This is kept as a raw string. The class does not check that the path exists.
	 */
	private String strSavePath;
	/**
	 * A numeric code whose values are set by whoever fills this record.
	 */
	private int iFileType;

	public void setStrChannelId(String strChannelId) {
		this.strChannelId = strChannelId;
	}

	public void setStrFileName(String strFileName) {
		this.strFileName = strFileName;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public void setStrImage(String strImage) {
		this.strImage = strImage;
	}

	public void setStrStartDate(String strStartDate) {
		this.strStartDate = strStartDate;
	}

	public void setStrStartTime(String strStartTime) {
		this.strStartTime = strStartTime;
	}

	public void setStrEndDate(String strEndDate) {
		this.strEndDate = strEndDate;
	}

	public void setStrEndTime(String strEndTime) {
		this.strEndTime = strEndTime;
	}

	public void setStrSavePath(String strSavePath) {
		this.strSavePath = strSavePath;
	}

	public void setiFileType(int iFileType) {
		this.iFileType = iFileType;
	}

	public String getStrChannelId() {
		return strChannelId;
	}

	public String getStrFileName() {
		return strFileName;
	}

	public String getStrId() {
		return strId;
	}

	public String getStrStartTime() {
		return strStartTime;
	}

	public int getiFileType() {
		return iFileType;
	}

	public String getStrImage() {
		return strImage;
	}

	public String getStrStartDate() {
		return strStartDate;
	}

	public String getStrSavePath() {
		return strSavePath;
	}
}
