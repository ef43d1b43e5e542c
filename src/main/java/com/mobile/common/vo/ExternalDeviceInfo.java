/*
 * Describes one external device attached to a host, with an id, a caption and three numeric codes.
 * Host keeps a list of these. Each field is set and read independently.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class ExternalDeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is an int rather than a boolean, so callers compare it against whatever codes the
	 * producer writes; the class does not define them.
	 */
	private int isDefault;
	private String strCaption;
	private String strId;
	private int iModel;
	private int iNum;
	private int iType;

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public void setiModel(int iModel) {
		this.iModel = iModel;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public String getStrId() {
		return strId;
	}

	public int getiModel() {
		return iModel;
	}

	public int getiNum() {
		return iNum;
	}

	public int getiType() {
		return iType;
	}
}
