/*
 * Gives the installed version name and the newest version known from the "AppVersion" preferences.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import com.mobile.commonlibrary.common.bean.AppVersionInfo;

/**
 * The app's version, and the newest one known.
 */
public class AppVersionUtil {

    public static AppVersionInfo getAppVersionInfo(Context context) {
        AppVersionInfo info = new AppVersionInfo();
        String current = AppUtils.getVersionName(context);
        info.setCurrentVersion(current);
        // When no "newVersion" was stored, the current version is used, so the two values compare
        // equal.
        info.setNewVersion(context.getSharedPreferences("AppVersion", Context.MODE_PRIVATE).getString("newVersion", current));
        return info;
    }
}
