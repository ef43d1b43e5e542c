package com.mobile.common.util;

import android.content.Context;

/**
 * How the channel list of the play screens shows, as chosen in the local settings: 0 without
 * names, 1 with names, 2 as a list.
 */
public class LocalSettingSaveUtils {

	public static int getChannelStyle(Context context) {
		return context.getSharedPreferences("local_setting", Context.MODE_PRIVATE).getInt("channel_style", 2);
	}
}
