/*
 * Serializable value holder for a face alarm with thirty-five String and int fields, each written
 * by its own setter with no checks. Only eleven of them are read back through getters:
 * baseLibName, baseStrImg, bigStrImg, faceAlarmTime, faceAlarmType, sex, similar, smallStrImg,
 * strName, sId and bigFileName. The others are stored but not returned by this class.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class FaceAlarmInfo implements Serializable {

	/**
	 * Serialization compares this fixed value rather than one computed from the fields, so adding
	 * or removing a field still reads older streams, with absent fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;


	private String baseFileName;
	private String baseLibName;
	/**
	 * The image values are kept as Strings exactly as set; this class neither decodes nor checks
	 * them.
	 */
	private String baseStrImg;
	private String bigFileName;
	private String bigStrImg;
	/**
	 * birthdayEnd and birthdayStart are free Strings with no format check, and nothing here makes
	 * the start come before the end.
	 */
	private String birthdayEnd;
	private String birthdayStart;
	private int certificateType;
	private String chnName;
	private int dsp;
	/**
	 * The alarm time is a String stored unparsed, so any ordering or comparison must be done by
	 * the caller.
	 */
	private String faceAlarmTime;
	private int faceAlarmType;
	private String faceAttr;
	/**
	 * faceAttrSize and faceFileSize are set apart from faceAttr and the image strings, so nothing
	 * keeps them equal to those strings' lengths.
	 */
	private int faceAttrSize;
	private int faceFileSize;
	private String faceId;
	private String faceUuid;
	private int lenth;
	private String libId;
	private String libUuid;
	private String libVersion;
	private String licenseNum;
	private String name;
	private int nation;
	private String picName;
	private int place;
	private String reserved;
	private String sId;
	private int sex;
	/**
	 * similar is stored and returned as given; no range is enforced here.
	 */
	private int similar;
	private String smallStrImg;
	private String smlFileName;
	private String strDesc;
	private String strName;
	private String strReserved;

	public void setBaseFileName(String baseFileName) {
		this.baseFileName = baseFileName;
	}

	public void setBaseLibName(String baseLibName) {
		this.baseLibName = baseLibName;
	}

	public void setBaseStrImg(String baseStrImg) {
		this.baseStrImg = baseStrImg;
	}

	public void setBigFileName(String bigFileName) {
		this.bigFileName = bigFileName;
	}

	public void setBigStrImg(String bigStrImg) {
		this.bigStrImg = bigStrImg;
	}

	public void setBirthdayEnd(String birthdayEnd) {
		this.birthdayEnd = birthdayEnd;
	}

	public void setBirthdayStart(String birthdayStart) {
		this.birthdayStart = birthdayStart;
	}

	public void setCertificateType(int certificateType) {
		this.certificateType = certificateType;
	}

	public void setChnName(String chnName) {
		this.chnName = chnName;
	}

	public void setDsp(int dsp) {
		this.dsp = dsp;
	}

	public void setFaceAlarmTime(String faceAlarmTime) {
		this.faceAlarmTime = faceAlarmTime;
	}

	public void setFaceAlarmType(int faceAlarmType) {
		this.faceAlarmType = faceAlarmType;
	}

	public void setFaceAttr(String faceAttr) {
		this.faceAttr = faceAttr;
	}

	public void setFaceAttrSize(int faceAttrSize) {
		this.faceAttrSize = faceAttrSize;
	}

	public void setFaceFileSize(int faceFileSize) {
		this.faceFileSize = faceFileSize;
	}

	public void setFaceId(String faceId) {
		this.faceId = faceId;
	}

	public void setFaceUuid(String faceUuid) {
		this.faceUuid = faceUuid;
	}

	public void setLenth(int lenth) {
		this.lenth = lenth;
	}

	public void setLibId(String libId) {
		this.libId = libId;
	}

	public void setLibUuid(String libUuid) {
		this.libUuid = libUuid;
	}

	public void setLibVersion(String libVersion) {
		this.libVersion = libVersion;
	}

	public void setLicenseNum(String licenseNum) {
		this.licenseNum = licenseNum;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNation(int nation) {
		this.nation = nation;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public void setPlace(int place) {
		this.place = place;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	/**
	 * JavaBeans introspection names this property SId, not sId, because the two letters after set
	 * are both capitals; setSId and getSId form that pair.
	 */
	public void setSId(String sId) {
		this.sId = sId;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setSimilar(int similar) {
		this.similar = similar;
	}

	public void setSmallStrImg(String smallStrImg) {
		this.smallStrImg = smallStrImg;
	}

	public void setSmlFileName(String smlFileName) {
		this.smlFileName = smlFileName;
	}

	public void setStrDesc(String strDesc) {
		this.strDesc = strDesc;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public void setStrReserved(String strReserved) {
		this.strReserved = strReserved;
	}

	public String getBaseLibName() {
		return baseLibName;
	}

	public String getBaseStrImg() {
		return baseStrImg;
	}

	public String getBigStrImg() {
		return bigStrImg;
	}

	public String getFaceAlarmTime() {
		return faceAlarmTime;
	}

	public int getFaceAlarmType() {
		return faceAlarmType;
	}

	public int getSex() {
		return sex;
	}

	public int getSimilar() {
		return similar;
	}

	public String getSmallStrImg() {
		return smallStrImg;
	}

	public String getStrName() {
		return strName;
	}
	public String getSId() {
		return sId;
	}

	public String getBigFileName() {
		return bigFileName;
	}

}
