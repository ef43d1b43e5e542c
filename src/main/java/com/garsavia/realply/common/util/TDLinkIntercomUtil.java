package com.garsavia.realply.common.util;

import android.content.Context;

/**
 * The talk mode for smart cameras, kept in the preferences: true talks both ways at once, false
 * (the default) talks by holding the button in the smart-talk view.
 */
public class TDLinkIntercomUtil {

    private static final String PREFS = "rpm_local_config";
    private static final String KEY_INTERCOM_TYPE = "link_intercom_type";

    public static boolean getIntercomType(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_INTERCOM_TYPE, false);
    }
}
