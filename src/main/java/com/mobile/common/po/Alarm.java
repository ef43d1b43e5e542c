/*
 * A Serializable record of one alarm: the host and channel it came from, its time, type and
 * subtype, description, image, read and selection flags, and any face data. Many fields have both
 * a setter and a getter, and some have only one of the two. The two link lists are created empty
 * with the object and are handed out directly by their getters, so callers fill and read the same
 * lists.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class Alarm implements Serializable {

	private static final long serialVersionUID = 1L;

	private String channelCaption;
	private String channelId;
	/**
	 * The alarm time is a plain string, and nothing here parses it, so its format is whatever the
	 * setter's caller passes.
	 */
	private String dtTime;
	private FaceAlarmInfo faceAlarmInfo;
	private String hostCaption;
	/**
	 * id and strId are separate strings. strId can be read back here, but id can only be set.
	 */
	private String id;
	/**
	 * isSelect is an int flag, not a boolean, unlike AlarmType.select.
	 */
	private int isSelect;
	private String montageAlarmDescription;
	private int retryTime;
	private String strAlarmType;
	private String strDescription;
	private String strHostId;
	private String strId;
	private String strImage;
	private String strParam;
	private int iAlarmStatus;
	/**
	 * iAlarmTypeId and alarmSubTypeId are separate ints. The type id has a setter and a getter,
	 * and the subtype id has only a getter here.
	 */
	private int iAlarmTypeId;
	private int iChannelNum;
	private int iHaveRead;
	private String alarmSubParam;
	private int alarmSubTypeId;
	/**
	 * The only assignment is this initializer and no setter replaces it, so getArrayLinkSnap never
	 * returns null. Callers change its contents in place.
	 */
	private ArrayList<Integer> arrayLinkSnap = new ArrayList<>();
	/**
	 * Same as arrayLinkSnap: it is created empty once and only ever changed in place.
	 */
	private ArrayList<Integer> arrayLinkVideo = new ArrayList<>();

	public void setChannelCaption(String channelCaption) {
		this.channelCaption = channelCaption;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setDtTime(String dtTime) {
		this.dtTime = dtTime;
	}

	public void setFaceAlarmInfo(FaceAlarmInfo faceAlarmInfo) {
		this.faceAlarmInfo = faceAlarmInfo;
	}

	public void setHostCaption(String hostCaption) {
		this.hostCaption = hostCaption;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	public void setMontageAlarmDescription(String montageAlarmDescription) {
		this.montageAlarmDescription = montageAlarmDescription;
	}

	public void setRetryTime(int retryTime) {
		this.retryTime = retryTime;
	}

	public void setStrAlarmType(String strAlarmType) {
		this.strAlarmType = strAlarmType;
	}

	public void setStrDescription(String strDescription) {
		this.strDescription = strDescription;
	}

	public void setStrHostId(String strHostId) {
		this.strHostId = strHostId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public void setStrImage(String strImage) {
		this.strImage = strImage;
	}

	public void setStrParam(String strParam) {
		this.strParam = strParam;
	}

	public void setiAlarmStatus(int iAlarmStatus) {
		this.iAlarmStatus = iAlarmStatus;
	}

	public void setiAlarmTypeId(int iAlarmTypeId) {
		this.iAlarmTypeId = iAlarmTypeId;
	}

	public void setiChannelNum(int iChannelNum) {
		this.iChannelNum = iChannelNum;
	}

	public void setiHaveRead(int iHaveRead) {
		this.iHaveRead = iHaveRead;
	}

	public String getAlarmSubParam() {
		return alarmSubParam;
	}

	public int getAlarmSubTypeId() {
		return alarmSubTypeId;
	}

	/**
	 * Returns the live list, not a copy, so an element added through it shows in this alarm and is
	 * serialized with it.
	 */
	public ArrayList<Integer> getArrayLinkSnap() {
		return arrayLinkSnap;
	}

	public ArrayList<Integer> getArrayLinkVideo() {
		return arrayLinkVideo;
	}

	public String getChannelCaption() {
		return channelCaption;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getDtTime() {
		return dtTime;
	}

	public FaceAlarmInfo getFaceAlarmInfo() {
		return faceAlarmInfo;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public String getMontageAlarmDescription() {
		return montageAlarmDescription;
	}

	public String getStrDescription() {
		return strDescription;
	}

	public String getStrHostId() {
		return strHostId;
	}

	public String getStrId() {
		return strId;
	}

	public String getStrImage() {
		return strImage;
	}

	public int getiAlarmTypeId() {
		return iAlarmTypeId;
	}

	public int getiChannelNum() {
		return iChannelNum;
	}

	public int getiHaveRead() {
		return iHaveRead;
	}
}
