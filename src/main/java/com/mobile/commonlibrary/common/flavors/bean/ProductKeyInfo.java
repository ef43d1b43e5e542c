/*
 * Used twice: once parsed from the configuration's productKeys array, and again as a working copy
 * in AppConfigUtil. In the copy, deviceName and checked are filled in as keys are handed out and
 * tried for one device.
 */
package com.mobile.commonlibrary.common.flavors.bean;

/**
 * A product key of the Ali platform that a device type may carry; checked once it was tried for a device.
 */
public class ProductKeyInfo {
    /**
     * Null in configuration entries and in fresh copies. AppConfigUtil sets it on every key of a
     * type when that type's first key is requested.
     */
    private String deviceName;
    private String deviceType;
    private String productKey;
    private String caption;
    /**
     * Part of every type match, so a type's long-QR-code keys and short ones are looked up
     * separately.
     */
    private boolean longQrcode;
    /**
     * False in every fresh copy. It becomes true once AppConfigUtil hands the key out or is told
     * it was tried.
     */
    private boolean checked;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public boolean isLongQrcode() {
        return longQrcode;
    }

    public void setLongQrcode(boolean longQrcode) {
        this.longQrcode = longQrcode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
