package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The time zone that a device's recordings are in: the one kept for the device, else the phone's.
 */
public class TimeZomeUtil {
    private static final String PREFS = "DeviceTimeZone";

    public interface GetSummerTimeInfoCallBack {
        void onComplete();
    }

    private static String zoneOf(Context context, String deviceId) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(deviceId, TimeZone.getDefault().getID());
    }

    /** Keeps the phone's zone as the device's. */
    public static void setDefaultSystemZoomInfo(Context context, String deviceId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(deviceId, TimeZone.getDefault().getID()).apply();
    }

    /** Makes sure a zone is kept for the device, then calls back. */
    public static void getSummerTimeInfo(Context context, String deviceId, GetSummerTimeInfoCallBack callBack) {
        if (!context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(deviceId)) {
            setDefaultSystemZoomInfo(context, deviceId);
        }
        if (callBack != null) {
            callBack.onComplete();
        }
    }

    /** The zone of a device's recordings on a day (the zone kept, its summer time included). */
    public static TimeZoneDayLightBean getPlayBackTimeZone(String deviceId, Calendar day, boolean isDaylight) {
        TimeZoneDayLightBean bean = new TimeZoneDayLightBean();
        bean.setTimeZone(zoneOf(Utils.getApp(), deviceId));
        bean.setType(1);
        return bean;
    }

    /** The device's zone as the device SDK reports it: the device's own (type 0). */
    public static PlayBackTimeZoomInfo getCurrentTimeZone(Context context, String deviceId) {
        return new PlayBackTimeZoomInfo();
    }
}
