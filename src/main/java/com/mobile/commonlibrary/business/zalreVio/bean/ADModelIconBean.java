/*
 * Holds the cached description of one device model parsed from a server reply, stored under the
 * first six characters of a serial number. Each image entry pairs a path with a type code that
 * getDeviceIconPath matches against the AD_MODEL_ICON constants. Each of the four support flags
 * holds 1 for supported, -1 when the reply had no extended info (callers then fall back to
 * product-type rules), and any other value, including 0 for a missing key, for not supported.
 */
package com.mobile.commonlibrary.business.zalreVio.bean;

import java.util.ArrayList;

public class ADModelIconBean {
	
	private int deviceModelType;//设备型号
	private String internalBarCode;//内部设备号
	/**
	 * Stays null when the reply had no image array; containsSNDeviceIcon treats an empty list the
	 * same as null.
	 */
	private ArrayList<SpecImgInfo> specImgList;//各类型图片数据
	private int productType;//产品线
	private int iSupportWiredAdd;//是否支持有线方式添加
	private int iSupportAp;//是否支持AP方式添加
	private int iSupportIndicatorLight;//是否支持开启指示灯
	private int iSupportBatteryWifi;//是否支持电池及wifi强度的显示
	
	public int getDeviceModelType() {
		return deviceModelType;
	}
	
	public void setDeviceModelType(int deviceModelType) {
		this.deviceModelType = deviceModelType;
	}
	
	public String getInternalBarCode() {
		return internalBarCode;
	}
	
	public void setInternalBarCode(String internalBarCode) {
		this.internalBarCode = internalBarCode;
	}
	
	public int getProductType() {
		return productType;
	}
	
	public void setProductType(int productType) {
		this.productType = productType;
	}
	
	public int getiSupportWiredAdd() {
		return iSupportWiredAdd;
	}
	
	public void setiSupportWiredAdd(int iSupportWiredAdd) {
		this.iSupportWiredAdd = iSupportWiredAdd;
	}
	
	public int getiSupportAp() {
		return iSupportAp;
	}
	
	public void setiSupportAp(int iSupportAp) {
		this.iSupportAp = iSupportAp;
	}
	
	public int getiSupportIndicatorLight() {
		return iSupportIndicatorLight;
	}
	
	public void setiSupportIndicatorLight(int iSupportIndicatorLight) {
		this.iSupportIndicatorLight = iSupportIndicatorLight;
	}
	
	public int getiSupportBatteryWifi() {
		return iSupportBatteryWifi;
	}
	
	public void setiSupportBatteryWifi(int iSupportBatteryWifi) {
		this.iSupportBatteryWifi = iSupportBatteryWifi;
	}
	
	public ArrayList<SpecImgInfo> getSpecImgList() {
		return specImgList;
	}
	
	public void setSpecImgList(ArrayList<SpecImgInfo> specImgList) {
		this.specImgList = specImgList;
	}
	
	/**
	 * One image of the model; entries may share a type, and only the first match is used.
	 */
	public static class SpecImgInfo {
		private String imgInfoPath;//图片地址
		private int imgInfoType;//图片类型
		
		public String getImgInfoPath() {
			return imgInfoPath;
		}
		
		public void setImgInfoPath(String imgInfoPath) {
			this.imgInfoPath = imgInfoPath;
		}
		
		public int getImgInfoType() {
			return imgInfoType;
		}
		
		public void setImgInfoType(int imgInfoType) {
			this.imgInfoType = imgInfoType;
		}
	}
}
