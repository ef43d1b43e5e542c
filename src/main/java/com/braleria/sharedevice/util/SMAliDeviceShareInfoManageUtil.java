package com.braleria.sharedevice.util;

import android.content.Context;

import com.mobile.tddatasdk.bean.Host;

/**
 * Keeps, for the devices shared through the ALI cloud, whether the device is still being shared by
 * this account, in the preferences {@link #PREFS} by host id.
 */
public class SMAliDeviceShareInfoManageUtil {
    public static final String PREFS = "SMAliDeviceShareInfo";

    public static void updateAndSaveSharingInfoData(Context context, Host host, boolean isSharing) {
        if (context == null || host == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(host.getStrId(), isSharing).apply();
    }
}
