package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The system settings that the servers hand the app, kept in its preferences: how to log in,
 * which device types may be added, and the screen plans of the areas.
 */
public class SysConfigUtil {
    private static final String PREFS = "SysConfig";
    /** The device types this app adds when the server names none: all. */
    private static final String DEFAULT_ADD_AUTH = "";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 1 when the app logs in again with its refresh token, 0 with the password. */
    public static int getLoginType() {
        return prefs(Utils.getApp()).getInt("loginType", 0);
    }

    /** The device types ("0x1001,0x2001"...) that may be added; empty means all. */
    public static String getAddDeviceSupport(Context context) {
        return prefs(context).getString("addDeviceSupport", DEFAULT_ADD_AUTH);
    }

    public static void saveAddDeviceSupportType(Context context, String types) {
        prefs(context).edit().putString("addDeviceSupport", types).apply();
    }

    public static String getDefaultAddAuthBySoftType() {
        return DEFAULT_ADD_AUTH;
    }

    /** Whether a device type may be added: all may when no list is kept. */
    public static boolean isAddDeviceTypeSupport(Context context, String deviceType, boolean isQrcode, boolean isLongQrcode) {
        String support = getAddDeviceSupport(context);
        if (TextUtils.isEmpty(support)) {
            return true;
        }
        for (String type : support.split(",")) {
            if (type.trim().equalsIgnoreCase(deviceType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean getRNSearchToolEnable(Context context) {
        return prefs(context).getBoolean("rnSearchTool", false);
    }

    /** The screen plans (window layouts) offered. */
    public static ArrayList<Integer> getScreenPlans(Context context) {
        String plans = prefs(context).getString("screenPlans", "1,4,9,16");
        ArrayList<Integer> result = new ArrayList<>();
        for (String plan : Arrays.asList(plans.split(","))) {
            try {
                result.add(Integer.parseInt(plan.trim()));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return result;
    }

    /** Whether an area (country abbreviation) has screen plans. */
    public static boolean isSupportScreenPlanArea(Context context, String abbreviation) {
        String areas = prefs(context).getString("screenPlanAreas", "");
        if (TextUtils.isEmpty(areas) || abbreviation == null) {
            return false;
        }
        for (String area : areas.split(",")) {
            if (area.trim().equalsIgnoreCase(abbreviation)) {
                return true;
            }
        }
        return false;
    }
}
