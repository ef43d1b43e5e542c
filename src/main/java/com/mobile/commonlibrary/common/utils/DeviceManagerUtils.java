package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

/**
 * Keeps the order of the user's devices on the phone.
 */
public class DeviceManagerUtils {
    private static final DeviceManagerUtils INSTANCE = new DeviceManagerUtils();

    public static DeviceManagerUtils getInstance() {
        return INSTANCE;
    }

    /** Saves the devices' ids in their present order. */
    public void syncHostSortToLocal(List<Host> hosts) {
        StringBuilder ids = new StringBuilder();
        if (hosts != null) {
            for (Host host : hosts) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(host.getStrId());
            }
        }
        Utils.getApp().getSharedPreferences("DeviceSort", Context.MODE_PRIVATE).edit()
                .putString(LoginUtils.getUserId(Utils.getApp()), ids.toString()).apply();
    }
}
