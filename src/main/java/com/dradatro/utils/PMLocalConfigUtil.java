package com.dradatro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

/**
 * Local settings of the playback module.
 */
public class PMLocalConfigUtil {

    private static final String PREFS = "pm_local_config";
    private static final String KEY_TIME_LINE_SHOW_TYPE = "timeLineShowType";

    /**
     * The decoder type kept in the local sandbox under "decoderType"; 1 when none was stored.
     */
    public static int getCurrentDecoderType(Context context) {
        return TDLocalSandboxManage.getInstance("decoderType").getInt("decoderType", 1);
    }

    /**
     * How the records of a day are shown: 0 on the time line, 1 as a grid of files.
     */
    public static int getTimeLineShowType(Context context) {
        return prefs(context).getInt(KEY_TIME_LINE_SHOW_TYPE, 0);
    }

    public static void setTimeLineShowType(Context context, int type) {
        prefs(context).edit().putInt(KEY_TIME_LINE_SHOW_TYPE, type).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
