/*
 * Plain holder for one face alarm record. Each field has a getter and a setter that store and
 * return the value unchanged, with no checks or logic, so strings stay null and ints stay 0 until
 * they are set. Fields whose names pair up, such as smlFileName with smallStrImg, bigFileName with
 * bigStrImg and baseFileName with baseStrImg, are independent here, and setting one never fills
 * the other. The same holds for name, strName and chnName, and for reserved and strReserved.
 */
package com.mobile.commonlibrary.business.ixmeDex.bean;

/**
 * A face recognition alarm: the face, the library it matched, how similar, and the pictures.
 */
public class FaceAlarmInfo {
    private String baseLibName;
    private String bigFileName;
    /**
     * Kept as a string, like birthdayStart; nothing parses either one or checks that the range
     * runs forward.
     */
    private String birthdayEnd;
    private String birthdayStart;
    /**
     * A bare int with no values defined in this class; it holds 0 until setCertificateType is
     * called.
     */
    private int certificateType;
    private String chnName;
    private int dsp;
    /**
     * Stored as text, not as a date, so its format is whatever the producer set.
     */
    private String faceAlarmTime;
    private int faceAlarmType;
    private String faceAttr;
    /**
     * Held apart from faceAttr; nothing keeps it equal to the length of that string.
     */
    private int faceAttrSize;
    /**
     * Likewise, nothing checks it against any file or image field.
     */
    private int faceFileSize;
    private String faceId;
    private String faceUuid;
    /**
     * The field is named lenth as it stands, with accessors getLenth and setLenth, so anything
     * that maps fields or accessors by name must use that spelling.
     */
    private int lenth;
    private String libId;
    private String libUuid;
    private String libVersion;
    private String licenseNum;
    private String name;
    /**
     * A bare int, like sex and place; no codes are defined in this class.
     */
    private int nation;
    private String picName;
    private String baseFileName;
    private int place;
    private String reserved;
    /**
     * Its accessors are getSId and setSId, so JavaBeans introspection names the property SId,
     * while field-based mapping uses sId.
     */
    private String sId;
    private int sex;
    /**
     * An int with no range check; the class fixes no scale for the similarity.
     */
    private int similar;
    private String smlFileName;
    private String strDesc;
    private String strName;
    private String strReserved;
    private String smallStrImg;
    private String bigStrImg;
    private String baseStrImg;

    public String getBaseLibName() {
        return baseLibName;
    }

    public void setBaseLibName(String baseLibName) {
        this.baseLibName = baseLibName;
    }

    public String getBigFileName() {
        return bigFileName;
    }

    public void setBigFileName(String bigFileName) {
        this.bigFileName = bigFileName;
    }

    public String getBirthdayEnd() {
        return birthdayEnd;
    }

    public void setBirthdayEnd(String birthdayEnd) {
        this.birthdayEnd = birthdayEnd;
    }

    public String getBirthdayStart() {
        return birthdayStart;
    }

    public void setBirthdayStart(String birthdayStart) {
        this.birthdayStart = birthdayStart;
    }

    public int getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    public String getChnName() {
        return chnName;
    }

    public void setChnName(String chnName) {
        this.chnName = chnName;
    }

    public int getDsp() {
        return dsp;
    }

    public void setDsp(int dsp) {
        this.dsp = dsp;
    }

    public String getFaceAlarmTime() {
        return faceAlarmTime;
    }

    public void setFaceAlarmTime(String faceAlarmTime) {
        this.faceAlarmTime = faceAlarmTime;
    }

    public int getFaceAlarmType() {
        return faceAlarmType;
    }

    public void setFaceAlarmType(int faceAlarmType) {
        this.faceAlarmType = faceAlarmType;
    }

    public String getFaceAttr() {
        return faceAttr;
    }

    public void setFaceAttr(String faceAttr) {
        this.faceAttr = faceAttr;
    }

    public int getFaceAttrSize() {
        return faceAttrSize;
    }

    public void setFaceAttrSize(int faceAttrSize) {
        this.faceAttrSize = faceAttrSize;
    }

    public int getFaceFileSize() {
        return faceFileSize;
    }

    public void setFaceFileSize(int faceFileSize) {
        this.faceFileSize = faceFileSize;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getFaceUuid() {
        return faceUuid;
    }

    public void setFaceUuid(String faceUuid) {
        this.faceUuid = faceUuid;
    }

    public int getLenth() {
        return lenth;
    }

    public void setLenth(int lenth) {
        this.lenth = lenth;
    }

    public String getLibId() {
        return libId;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public String getLibUuid() {
        return libUuid;
    }

    public void setLibUuid(String libUuid) {
        this.libUuid = libUuid;
    }

    public String getLibVersion() {
        return libVersion;
    }

    public void setLibVersion(String libVersion) {
        this.libVersion = libVersion;
    }

    public String getLicenseNum() {
        return licenseNum;
    }

    /**
     * Stored as a string, so leading zeros or letters in the number survive unchanged.
     */
    public void setLicenseNum(String licenseNum) {
        this.licenseNum = licenseNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNation() {
        return nation;
    }

    public void setNation(int nation) {
        this.nation = nation;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getBaseFileName() {
        return baseFileName;
    }

    public void setBaseFileName(String baseFileName) {
        this.baseFileName = baseFileName;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSimilar() {
        return similar;
    }

    public void setSimilar(int similar) {
        this.similar = similar;
    }

    public String getSmlFileName() {
        return smlFileName;
    }

    public void setSmlFileName(String smlFileName) {
        this.smlFileName = smlFileName;
    }

    public String getStrDesc() {
        return strDesc;
    }

    public void setStrDesc(String strDesc) {
        this.strDesc = strDesc;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrReserved() {
        return strReserved;
    }

    public void setStrReserved(String strReserved) {
        this.strReserved = strReserved;
    }

    /**
     * Returns the held string as set, with no fallback to smlFileName when it is null.
     */
    public String getSmallStrImg() {
        return smallStrImg;
    }

    public void setSmallStrImg(String smallStrImg) {
        this.smallStrImg = smallStrImg;
    }

    public String getBigStrImg() {
        return bigStrImg;
    }

    public void setBigStrImg(String bigStrImg) {
        this.bigStrImg = bigStrImg;
    }

    /**
     * Returns null until setBaseStrImg is called; nothing falls back to baseFileName.
     */
    public String getBaseStrImg() {
        return baseStrImg;
    }

    /**
     * Null and empty strings are stored alike, without a check.
     */
    public void setBaseStrImg(String baseStrImg) {
        this.baseStrImg = baseStrImg;
    }
}
