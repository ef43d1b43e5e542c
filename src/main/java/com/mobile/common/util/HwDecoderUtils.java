package com.mobile.common.util;

import android.content.Context;

/**
 * The decoder that the local settings choose for playing video: 1 hardware, 0 software.
 */
public class HwDecoderUtils {

	public static int getCurrentDecoderType(Context context) {
		return context.getSharedPreferences("local_setting", Context.MODE_PRIVATE).getInt("decoder_type", 1);
	}
}
