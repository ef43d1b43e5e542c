package com.mobile.commonlibrary.common.utils;

/**
 * MD5 digests, and the password of a device's own Wi-Fi made from its QR code.
 */
public class MD5Utils {

    public static String stringToMD5(String text) {
        return FileUtils.md5(text);
    }

    /** The device's hotspot password: the first 8 characters of the digest of its QR code. */
    public static String getWifiPwd(String qrcode) {
        if (qrcode == null) {
            return "";
        }
        return stringToMD5(qrcode).substring(0, 8);
    }
}
