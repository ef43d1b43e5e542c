package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The order of the user's devices on the phone: the devices are put in the order saved for the
 * user (new ones after, in the order given), and that order is saved.
 */
public class DeviceManagerUtils {
    private static final DeviceManagerUtils INSTANCE = new DeviceManagerUtils();

    public static DeviceManagerUtils getInstance() {
        return INSTANCE;
    }

    public List<Host> syncHostSortToLocal(List<Host> hosts) {
        List<Host> sorted = new ArrayList<>();
        if (hosts == null) {
            return sorted;
        }
        SharedPreferences sp = Utils.getApp().getSharedPreferences("DeviceSort", Context.MODE_PRIVATE);
        String key = LoginUtils.getUserId(Utils.getApp());
        String saved = sp.getString(key, "");
        List<String> order = TextUtils.isEmpty(saved) ? new ArrayList<>() : Arrays.asList(saved.split(","));
        for (String id : order) {
            for (Host host : hosts) {
                if (id.equals(host.getStrId()) && !sorted.contains(host)) {
                    sorted.add(host);
                }
            }
        }
        for (Host host : hosts) {
            if (!sorted.contains(host)) {
                sorted.add(host);
            }
        }
        StringBuilder ids = new StringBuilder();
        for (Host host : sorted) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(host.getStrId());
        }
        sp.edit().putString(key, ids.toString()).apply();
        return sorted;
    }
}
