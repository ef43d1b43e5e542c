package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;

/**
 * How each device's live view was left, kept by device so the next visit shows it the same way.
 */
public class SavePlayStatusUtils {
    private static final String PREFS = "LastPlayStatus";

    public static void saveLastPlayStatusInfo(Context context, PlayState playState) {
        if (playState == null || playState.getId() == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(playState.getId(), JSON.toJSONString(playState)).apply();
    }

    /** The saved state of a device; null when there is none. */
    public static PlayState getLastPlayStatusInfo(Context context, String hostId) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(hostId, null);
        try {
            return json == null ? null : JSON.parseObject(json, PlayState.class);
        } catch (Exception e) {
            return null;
        }
    }
}
