package com.mobile.commonlibrary.common.utils;

import android.os.Build;

/**
 * The maker of the phone.
 */
public class OsUtil {

    public static boolean isHonor() {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }
}
