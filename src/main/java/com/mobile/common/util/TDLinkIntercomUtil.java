package com.mobile.common.util;

import android.content.Context;

/**
 * Whether a TDLink device talks by press-to-talk (true) rather than both ways at once, as chosen in
 * the local settings.
 */
public class TDLinkIntercomUtil {

	public static boolean getIntercomType(Context context) {
		return context.getSharedPreferences("local_setting", Context.MODE_PRIVATE).getBoolean("intercom_type", false);
	}
}
