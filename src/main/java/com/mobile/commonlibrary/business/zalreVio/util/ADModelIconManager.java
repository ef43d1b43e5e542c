/*
 * Caches per-model image and capability data for device serial numbers and answers lookups from
 * it. analysisAndSaveDeviceIcon parses a JSON reply into a bean stored under the serial's first
 * six characters, and each lookup derives the same key. Most methods also set the shared
 * adModelIconInfo field. getDeviceIconPath and isSNSupportBatteryWifi read only that field, so a
 * lookup for the wanted serial must run just before them.
 */
package com.mobile.commonlibrary.business.zalreVio.util;

import android.text.TextUtils;

import com.mobile.commonlibrary.business.zalreVio.bean.ADModelIconBean;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADModelIconManager {
	
	public static final int AD_MODEL_ICON_SIZE = 1; //设备图标
	
	public static final int AD_MODEL_ICON_RENDERING = 2;//效果图
	public static final int AD_MODEL_ICON_HIDDENWIREBOX = 3;//隐藏的插线盒效果图
	public static final int AD_MODEL_ICON_PHYSICALINTERFACE = 4;//物理接口图
	public static final int AD_MODEL_ICON_WIFI_CONNECT = 5;//wifi连接的图片
	public static final int AD_MODEL_ICON_CABLE_CONNECT = 6;//网线直连的图片

	public static final int AD_MODEL_ICON_DIRECT_CONNECT = 7;//直连的图片
	public static final int AD_MODEL_ICON_MIDDLE_WIFI = 8;//具备中继wifi的图片
	public static final int AD_MODEL_ICON_RESET = 9;//reset 重置按键的图片
	public static final int AD_MODEL_ICON_SCHEDULE = 10;//定时器功能使用的设备图片
	public static final int AD_MODEL_ICON_SCHEDULE_CLOUD = 11;//定时器云盘功能使用的设备图片
	public static final int AD_MODEL_ICON_FOLD = 12;//折叠的图片

	
	private static final int DEVICE_TYPE_TIANE = 1;
	private static final int DEVICE_TYPE_SIYE_PT = 2;
	private static final int DEVICE_TYPE_DM_DTX_PT = 3;
	private static final int DEVICE_TYPE_DM_STX_PT = 4;
	private static final int DEVICE_TYPE_SM_STX_PT = 5;
	private static final int DEVICE_TYPE_DIANCHI_QIANG = 9;
	private static final int DEVICE_TYPE_YUHANGYUAN = 13;
	private static final int DEVICE_TYPE_AK_V4PT = 14;
	
	/**
	 * Keyed by six-character prefix, so "ABC1234567" is stored under "ABC123"; once a key is
	 * present its entry is never replaced.
	 */
	private HashMap<String, ADModelIconBean> map = new HashMap<String, ADModelIconBean>();
	
	/**
	 * Bean of the last serial looked up or parsed, shared by every caller of the singleton.
	 */
	private ADModelIconBean adModelIconInfo;
	
	
	private static ADModelIconManager instance;
	
	public static synchronized ADModelIconManager getInstance() {
		if (instance == null){
			synchronized (ADModelIconManager.class){
				if (instance == null){
					instance = new ADModelIconManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 通过sn判断地址是否含有该型号的数据
	 * @param sn
	 * @return
	 */
	public boolean containsSNDeviceIcon(String sn) {
		// Cleared first so that a miss leaves getDeviceIconPath returning "".
		adModelIconInfo = null;
		// Serials of six characters or fewer are rejected, so "ABC123" alone never matches even
		// when that key is cached.
		if (TextUtils.isEmpty(sn) || sn.length() <= 6)
			return false;
		String barCode = sn.substring(0, 6);
		if (!TextUtils.isEmpty(barCode)) {
			if (map.containsKey(barCode)){
				adModelIconInfo = map.get(barCode);
				if (adModelIconInfo != null){
					if (adModelIconInfo.getSpecImgList() == null || adModelIconInfo.getSpecImgList().size() == 0)
						return false;
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Gives the cached productType, or -1 when the serial is too short or uncached.
	 */
	public int getDeviceTypeByDeviceSN(String deviceSN) {
		adModelIconInfo = null;
		if (TextUtils.isEmpty(deviceSN) || deviceSN.length() <= 6)
			return -1;
		String barCode = deviceSN.substring(0, 6);
		if (!TextUtils.isEmpty(barCode)) {
			if (map.containsKey(barCode)){
				adModelIconInfo = map.get(barCode);
				if (adModelIconInfo != null){
					return adModelIconInfo.getProductType();
				}
			}
		}
		return -1;
	}
	
	/**
	 * Does not clear the shared bean first, so on a miss the previous serial's bean stays current.
	 */
	public ADModelIconBean getADModelIconBean(String sn){
		if (TextUtils.isEmpty(sn) || sn.length() <= 6)
			return null;
		String barCode = sn.substring(0, 6);
		if (!TextUtils.isEmpty(barCode)) {
			if (map.containsKey(barCode)) {
				adModelIconInfo = map.get(barCode);
				if (adModelIconInfo != null){
					return adModelIconInfo;
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据deviceSN 判断是否支持ap方式添加
	 * true 支持，false 不支持
	 * @param deviceSN
	 * @return
	 */
	public boolean isSNSupportAp(String deviceSN){
		if (TextUtils.isEmpty(deviceSN))
			return true;
		ADModelIconBean adModelIconInfo = getADModelIconBean(deviceSN);
		if (adModelIconInfo != null){
			// -1 means the reply had no extended info; any other stored value decides directly, so
			// 0 gives false.
			if(adModelIconInfo.getiSupportAp() != -1){
				return adModelIconInfo.getiSupportAp() == 1;
			}
		}
		// Fallback: the app-wide AP switch can veto, then only product types 1 to 5 qualify; an
		// uncached serial has type -1 and gets false.
		if (!AppConfigUtil.getInstance().isSupportApAdd()) {
			return false;
		}
		final int deviceType = getDeviceTypeByDeviceSN(deviceSN);
		return deviceType == ADModelIconManager.DEVICE_TYPE_TIANE
						|| deviceType == ADModelIconManager.DEVICE_TYPE_SIYE_PT
						|| deviceType == ADModelIconManager.DEVICE_TYPE_DM_DTX_PT
						|| deviceType == ADModelIconManager.DEVICE_TYPE_DM_STX_PT
						|| deviceType == ADModelIconManager.DEVICE_TYPE_SM_STX_PT;
	}

	public boolean isSNSupportWireless(String deviceSN) {
		if (TextUtils.isEmpty(deviceSN)) {
			return true;
		}
		ADModelIconBean adModelIconInfo = getADModelIconBean(deviceSN);
		if (adModelIconInfo != null) {
			// Uses the wired-add flag; the fallback passes every type except 9 and 13, including
			// -1 for an uncached serial.
			if (adModelIconInfo.getiSupportWiredAdd() != -1) {
				return adModelIconInfo.getiSupportWiredAdd() == 1;
			}
		}
		final int deviceType = getDeviceTypeByDeviceSN(deviceSN);
		return deviceType != ADModelIconManager.DEVICE_TYPE_DIANCHI_QIANG &&
						deviceType != ADModelIconManager.DEVICE_TYPE_YUHANGYUAN;
	}
	
	public boolean isSNSupportIndicatorLight(String deviceSN){
		if (TextUtils.isEmpty(deviceSN))
			return true;
		ADModelIconBean adModelIconInfo = getADModelIconBean(deviceSN);
		if (adModelIconInfo != null){
			if(adModelIconInfo.getiSupportIndicatorLight() != -1){
				return adModelIconInfo.getiSupportIndicatorLight() == 1;
			}
		}
		// The fallback accepts only product type 14.
		final int deviceType = getDeviceTypeByDeviceSN(deviceSN);
		return deviceType == ADModelIconManager.DEVICE_TYPE_AK_V4PT;
	}
	
	/**
	 * Reflects whichever lookup ran last; a flag of -1 or 0 gives false.
	 */
	public boolean isSNSupportBatteryWifi(){
		return adModelIconInfo != null && adModelIconInfo.getiSupportBatteryWifi() != -1
						&& adModelIconInfo.getiSupportBatteryWifi() == 1;
	}

	public void analysisAndSaveDeviceIcon(String sn, String jsonObject) {
		String barCode;
		if (TextUtils.isEmpty(sn) || sn.length() <= 6)
			return;
		barCode = sn.substring(0, 6);
		if (TextUtils.isEmpty(barCode))
			return;
		// Already cached: the reply is ignored and the cached bean just becomes current.
		if (map.containsKey(barCode)) {
			adModelIconInfo = map.get(barCode);
			return;
		}
		try {
			JSONObject object = new JSONObject(jsonObject);
			// A missing "ret" reads as 0 and counts as success.
			int result = object.optInt("ret");
			if (result == 0) {
				JSONObject content = object.optJSONObject("content");
				if (content == null) {
					return;
				}
				barCode = content.optString("internalBarCode");
				// A reply for a different prefix is dropped without storing anything.
				if (!sn.substring(0, 6).equals(barCode))
					return;
				// Becomes current before parsing ends; if a later step throws, it stays current
				// but never reaches the map.
				adModelIconInfo = new ADModelIconBean();
				int productType = content.optInt("productType");
				
				adModelIconInfo.setProductType(productType);
				
				int deviceModel = object.optInt("deviceModel");
				adModelIconInfo.setDeviceModelType(deviceModel);
				
				
				JSONArray specImgInfos = content.optJSONArray("specImgInfos");
				if (specImgInfos != null) {
					ArrayList<ADModelIconBean.SpecImgInfo> specImgList = new ArrayList<>();
					for (int i = 0; i < specImgInfos.length(); i++){
						// A non-object entry throws here and aborts the whole parse.
						JSONObject specImgObject = specImgInfos.getJSONObject(i);
						if (specImgObject != null){
							String specImgPath = specImgObject.optString("path");
							int specType = specImgObject.optInt("type");
							ADModelIconBean.SpecImgInfo specImgBean = new ADModelIconBean.SpecImgInfo();
							specImgBean.setImgInfoPath(specImgPath);
							specImgBean.setImgInfoType(specType);
							specImgList.add(specImgBean);
						}
					}
					adModelIconInfo.setSpecImgList(specImgList);
				}
				adModelIconInfo.setInternalBarCode(barCode);
				
				// extendInfo is JSON inside a string and is parsed again; keys missing there read
				// as 0, meaning not supported rather than -1.
				String extendInfo = content.optString("extendInfo");
				if (!TextUtils.isEmpty(extendInfo)){
					JSONObject extendObject = new JSONObject(extendInfo);
					int wiredAdd = extendObject.optInt("iSupportWiredAdd");
					int ap = extendObject.optInt("iSupportAp");
					int indicatorLight = extendObject.optInt("iSupportIndicatorLight");
					int iSupportBatteryWifi = extendObject.optInt("iSupportBatteryWifi");
					adModelIconInfo.setiSupportWiredAdd(wiredAdd);
					adModelIconInfo.setiSupportAp(ap);
					adModelIconInfo.setiSupportIndicatorLight(indicatorLight);
					adModelIconInfo.setiSupportBatteryWifi(iSupportBatteryWifi);
				} else {
					adModelIconInfo.setiSupportWiredAdd(-1);
					adModelIconInfo.setiSupportAp(-1);
					adModelIconInfo.setiSupportIndicatorLight(-1);
					adModelIconInfo.setiSupportBatteryWifi(-1);
				}
				
				map.put(barCode, adModelIconInfo);
			}
		} catch (Exception e) {
			// Errors are only logged, and the serial stays uncached.
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the path of the first image whose type equals the requested AD_MODEL_ICON code, e.g.
	 * AD_MODEL_ICON_RESET (9); if that entry's path is empty it returns "" without checking later
	 * entries.
	 */
	public String getDeviceIconPath(int type){
		if (adModelIconInfo == null)
			return "";
		ArrayList<ADModelIconBean.SpecImgInfo> specImgList = adModelIconInfo.getSpecImgList();
		if (specImgList == null){
			return "";
		}
		for (ADModelIconBean.SpecImgInfo specImgInfo : specImgList){
			if (specImgInfo != null){
				if (specImgInfo.getImgInfoType() == type){
					String imgInfoPath = specImgInfo.getImgInfoPath();
					if (!TextUtils.isEmpty(imgInfoPath)){
						return imgInfoPath;
					} else{
						return "";
					}
				}
			}
		}
		return "";
	}
	
}
