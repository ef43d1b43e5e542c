/*
 * Keeps small per-user settings and one-time flags in the "AppUtils" preferences file, each under
 * its own key with a default for when nothing is stored, and guards against double taps. Getters
 * and setters of a setting must use the same key string, and keys built from ids (hostSync_,
 * batteryPrompt_) keep one value per user and host or per device. The tap guard keeps the time of
 * the last accepted tap in a static field shared by every caller. The version, package and
 * foreground queries delegate to the utilcode library's AppUtils.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * The app's small settings and states (sort order, guides shown, choices made), kept in its
 * preferences, and the guard against double taps.
 */
public class AppUtils {
    private static final String PREFS = "AppUtils";
    private static final int CLICK_INTERVAL = 500;
    /**
     * Time of the last tap that was let through, starting at 0, so the first tap always passes.
     */
    private static long lastClickTime;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True when this tap follows the last one too closely to count. */
    public static boolean isContinuousClick() {
        return isContinuousClick(CLICK_INTERVAL);
    }

    /**
     * Only accepted taps move lastClickTime, so with the 500 ms default taps at 0, 300 and 600 ms
     * give false, true, false: 300 is rejected, and 600 is measured from 0, not from 300.
     * Synchronized, and shared across all interval values.
     */
    public static synchronized boolean isContinuousClick(int interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Gives an empty string when the package can't be found.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppPackageName() {
        return com.blankj.utilcode.util.AppUtils.getAppPackageName();
    }

    public static String getAppVersionName() {
        return com.blankj.utilcode.util.AppUtils.getAppVersionName();
    }

    public static boolean isAppForeground() {
        return com.blankj.utilcode.util.AppUtils.isAppForeground();
    }

    public static void saveStoragePermission(Context context, boolean granted) {
        prefs(context).edit().putBoolean("storagePermission", granted).apply();
    }

    public static int getDevSortType(Context context) {
        return prefs(context).getInt("devSortType", 0);
    }

    public static void setDevSortType(Context context, int sortType) {
        prefs(context).edit().putInt("devSortType", sortType).apply();
    }

    public static int getDeviceFragmentCurrentSelectedTab(Context context) {
        return prefs(context).getInt("deviceFragmentTab", 0);
    }

    public static void setDeviceFragmentCurrentSelectedTab(Context context, int tab) {
        prefs(context).edit().putInt("deviceFragmentTab", tab).apply();
    }

    public static int getModelSelectType(Context context) {
        return prefs(context).getInt("modelSelectType", 0);
    }

    public static void setModelSelectType(Context context, int type) {
        prefs(context).edit().putInt("modelSelectType", type).apply();
    }

    /** Whether dates are shown in the Iranian calendar. */
    public static boolean getIranTimeSwitch(Context context) {
        return prefs(context).getBoolean("iranTimeSwitch", false);
    }

    public static boolean getPlayBackModeGuide(Context context) {
        return prefs(context).getBoolean("playBackModeGuide", false);
    }

    public static void setPlayBackModeGuide(Context context, boolean shown) {
        prefs(context).edit().putBoolean("playBackModeGuide", shown).apply();
    }

    /**
     * Defaults to true, unlike the other guide flags, so the channel guide counts as due until it
     * is set to false.
     */
    public static boolean getGuideChannelState(Context context) {
        return prefs(context).getBoolean("guideChannelState", true);
    }

    public static void setGuideChannelState(Context context, boolean show) {
        prefs(context).edit().putBoolean("guideChannelState", show).apply();
    }

    public static int getGuideLocationGesture(Context context) {
        return prefs(context).getInt("guideLocationGesture", 0);
    }

    public static void setNeedRefreshFavoriteGroupListFromWeb(Context context, boolean need) {
        prefs(context).edit().putBoolean("needRefreshFavoriteGroupList", need).apply();
    }

    /** Whether a host's alarm settings were synced for the logged-in user. */
    public static boolean getHostSyncState(Context context, String hostId, String userId) {
        // The key joins user and host ids; setHostSyncState fills in the user from
        // LoginUtils.getUserId, so a read only finds the flag when userId equals that id.
        return prefs(context).getBoolean("hostSync_" + userId + "_" + hostId, false);
    }

    public static void setHostSyncState(Context context, String hostId, boolean synced) {
        prefs(context).edit().putBoolean("hostSync_" + LoginUtils.getUserId(context) + "_" + hostId, synced).apply();
    }

    /** Whether to warn of a device's low battery (until the user turns it off). */
    public static boolean getBatteryLevelPrompt(Context context, String deviceSN) {
        // Defaults to true, so each device warns until its own flag is set to false; a null serial
        // number is joined as the text "null".
        return prefs(context).getBoolean("batteryPrompt_" + deviceSN, true);
    }

    public static void setBatteryLevelPrompt(Context context, String deviceSN, boolean prompt) {
        prefs(context).edit().putBoolean("batteryPrompt_" + deviceSN, prompt).apply();
    }

    public static boolean isDefaultVideoStreamSD(Context context) {
        return prefs(context).getBoolean("defaultVideoStreamSD", false);
    }

    public static void setDefaultVideoStreamSD(Context context, boolean sd) {
        prefs(context).edit().putBoolean("defaultVideoStreamSD", sd).apply();
    }

    /** 1 when playback of several channels runs in step. */
    public static int getSyncPlaybackConfig(Context context) {
        return prefs(context).getInt("syncPlayback", 0);
    }

    /** Reads the hint shown when a device to add is offline. */
    public static void getDeviceOfflineHintInfo(Context context) {
        prefs(context).edit().putLong("offlineHintRead", System.currentTimeMillis()).apply();
    }

    /** A day ("yyyy-MM-dd") as the user reads it: in the Iranian calendar when that is on. */
    public static String formatSpecialDate(String day, Context context) {
        // When the Iranian switch is off, the day comes back exactly as given.
        if (getIranTimeSwitch(context)) {
            return IranDateConvertUtil.dateToIRANDate(day);
        }
        return day;
    }
}
