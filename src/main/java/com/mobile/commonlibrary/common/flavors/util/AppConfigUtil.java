/*
 * Parses the bundled configuration JSON once, on first use, into one AppConfigInfo kept for the
 * process, and exposes its flags through getters. It also keeps a changeable working copy of the
 * product keys. getProductKeyByDeviceType hands out the first matching key and tags every key of
 * that type with a device name. getProductKeyInfos then returns those tagged keys and marks the
 * one tried. setProductKeyInfos wipes that working state, while caption lookups read the unchanged
 * configured list.
 */
package com.mobile.commonlibrary.common.flavors.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.bean.ProductKeyInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app configuration of this build, read once from res/raw/cl_app_config.json.
 */
public class AppConfigUtil {
    /**
     * Created on the first getInstance call and kept for the process. Only getInstance assigns it.
     */
    private static AppConfigUtil instance;
    private final AppConfigInfo info;
    /**
     * Holds copies, not the configured objects, so changing deviceName or checked here leaves
     * info.productKeys untouched.
     */
    private List<ProductKeyInfo> productKeyInfos = new ArrayList<>();

    private AppConfigUtil(AppConfigInfo info) {
        this.info = info;
        // Filled in here so that getFunctionStatus callers and the loops over productKeys need no
        // null check, also when load fell back to an empty AppConfigInfo.
        if (info.functionStatus == null) {
            info.functionStatus = new FunctionStatus();
        }
        if (info.productKeys == null) {
            info.productKeys = new ArrayList<>();
        }
        // Must come after the null replacement above, because it iterates info.productKeys.
        setProductKeyInfos();
    }

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public static synchronized AppConfigUtil getInstance() {
        if (instance == null) {
            instance = new AppConfigUtil(load(Utils.getApp()));
        }
        return instance;
    }

    private static AppConfigInfo load(Context context) {
        // try-with-resources closes the raw resource stream on success and on failure.
        try (InputStream in = context.getResources().openRawResource(R.raw.cl_app_config)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream, and the > 0 test stops the loop there.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // All bytes are collected before decoding, so a UTF-8 character split across two
            // 4096-byte reads is decoded whole.
            return JSON.parseObject(out.toString("UTF-8"), AppConfigInfo.class);
        } catch (Exception e) {
            return new AppConfigInfo();
        }
    }

    public AppConfigInfo getAppConfigInfo() {
        return info;
    }

    public boolean isSupportNewPlayBackStyle() {
        return info.supportNewPlayBackStyle;
    }

    public boolean isSupportRealPlayInList() {
        return info.supportRealPlayInList;
    }

    public boolean isSupportLiteView() {
        return info.supportLiteView;
    }

    public boolean isSupportImmersionStatusBar() {
        return info.supportImmersionStatusBar;
    }

    public boolean isSupportVision() {
        return info.supportVision;
    }

    public boolean isSupportUpdate() {
        return info.supportUpdate;
    }

    public boolean isSupportTDManualAddPage() {
        return info.supportTDManualAddPage;
    }

    public boolean isSupportShareWeChat() {
        return info.supportShareWeChat;
    }

    public boolean isSupportScanTV() {
        return info.supportScanTV;
    }

    public boolean isSupportNewViewStyle() {
        return info.supportNewViewStyle;
    }

    public boolean isSupportMinimalistMode() {
        return info.supportMinimalistMode;
    }

    public boolean isSupportCommonTools() {
        return info.supportCommonTools;
    }

    public boolean isSupportAutoConnectWifi() {
        return info.supportAutoConnectWifi;
    }

    public boolean isSupportApAdd() {
        return info.supportApAdd;
    }

    public boolean isSupportALi(Context context) {
        return info.supportALi;
    }

    public boolean isDefaultOneScreenHD() {
        return info.defaultOneScreenHD;
    }

    public boolean getDeviceListPlayDisplayAsLiveView() {
        return info.deviceListPlayDisplayAsLiveView;
    }

    public boolean isSupportCloud() {
        return info.supportCloud;
    }

    public boolean isSupportInternatCloud() {
        return info.supportInternatCloud;
    }

    public int getSupportContactService() {
        return info.supportContactService;
    }

    /** Seconds before another verification code may be asked for. */
    public int getSmsCodeTime() {
        // Example: smsCodeTime 90 gives 90, while 0 (absent from the JSON) or -5 gives 60.
        return info.smsCodeTime > 0 ? info.smsCodeTime : 60;
    }

    public String getAlbumName() {
        return info.albumName;
    }

    public String getSIMRechargeUrl() {
        return info.simRechargeUrl;
    }

    /** Starts the list of product keys afresh, none of them tried. */
    public void setProductKeyInfos() {
        // A new list, so a list already returned by getProductKeyInfos keeps the old objects and
        // their flags.
        productKeyInfos = new ArrayList<>();
        for (ProductKeyInfo key : info.productKeys) {
            // Only type, key, caption and the long-QR flag are copied. deviceName stays null and
            // checked stays false, which is the untried state.
            ProductKeyInfo copy = new ProductKeyInfo();
            copy.setDeviceType(key.getDeviceType());
            copy.setProductKey(key.getProductKey());
            copy.setCaption(key.getCaption());
            copy.setLongQrcode(key.isLongQrcode());
            productKeyInfos.add(copy);
        }
    }

    private static boolean sameType(ProductKeyInfo key, String deviceType, boolean isLongQrcode) {
        // Checks the stored type for null first. A null deviceType from the caller makes
        // equalsIgnoreCase return false, so nothing matches.
        return key.getDeviceType() != null && key.getDeviceType().equalsIgnoreCase(deviceType) && key.isLongQrcode() == isLongQrcode;
    }

    /**
     * The product key of a device type (its first one); the device's name is remembered with it so
     * that the other keys of that type can be tried after it.
     */
    public String getProductKeyByDeviceType(String deviceName, String deviceType, boolean isLongQrcode, boolean isBarcodeReplace) {
        // Example: keys A and B are both type X with short QR codes. A call for device D and type
        // X returns A, sets deviceName D on both A and B, and marks A checked.
        // getProductKeyInfos(D, B) then returns [A, B] with both checked.
        for (ProductKeyInfo key : productKeyInfos) {
            if (sameType(key, deviceType, isLongQrcode)) {
                for (ProductKeyInfo other : productKeyInfos) {
                    if (sameType(other, deviceType, isLongQrcode)) {
                        other.setDeviceName(deviceName);
                    }
                }
                key.setChecked(true);
                return key.getProductKey();
            }
        }
        // Returns an empty string, not null, when no key matches the type and QR kind.
        return "";
    }

    /** The product keys tried or left for a device; the one just tried is marked checked. */
    public List<ProductKeyInfo> getProductKeyInfos(String deviceName, String productKey) {
        List<ProductKeyInfo> result = new ArrayList<>();
        for (ProductKeyInfo key : productKeyInfos) {
            // TextUtils.equals treats two nulls as equal, so a null deviceName returns every key
            // not yet tagged with a device.
            if (TextUtils.equals(deviceName, key.getDeviceName())) {
                if (TextUtils.equals(productKey, key.getProductKey())) {
                    key.setChecked(true);
                }
                result.add(key);
            }
        }
        // Returns null rather than an empty list when no key carries this device name.
        return result.isEmpty() ? null : result;
    }

    public String getDeviceTypeCapitonByDeviceType(String deviceType, boolean isLongQrcode) {
        // Reads the configured list, not the working copies, so it answers the same before any key
        // is handed out and after a reset.
        for (ProductKeyInfo key : info.productKeys) {
            if (sameType(key, deviceType, isLongQrcode)) {
                return key.getCaption();
            }
        }
        return "";
    }

    public String getDeviceTypeCapitonByProductKey(String productKey) {
        for (ProductKeyInfo key : info.productKeys) {
            // When several entries share a product key, the first in configuration order wins.
            if (TextUtils.equals(productKey, key.getProductKey())) {
                return key.getCaption();
            }
        }
        return "";
    }
}
