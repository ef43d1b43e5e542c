package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ability string that the server gives for each product, and reads its flags.
 */
public class DeviceAbilityUtils {

	private static final String PREFS = "device_ability";
	/** Ability position 5: the device takes its password hashed (the secret type). */
	private static final int SECRET_TYPE_INDEX = 5;

	public static int[] getAbility(String ability) {
		return AblitySplitUtils.getAblity(ability);
	}

	public static void saveDeviceAbility(Context context, String productId, String ability) {
		if (context == null || productId == null) {
			return;
		}
		prefs(context).edit().putString(productId, ability).apply();
	}

	/** Whether a product's saved ability says that its password goes hashed. */
	public static boolean whetherNeedMd5(Context context, String productId) {
		if (context == null || productId == null) {
			return false;
		}
		int[] flags = getAbility(prefs(context).getString(productId, null));
		return flags.length > SECRET_TYPE_INDEX && flags[SECRET_TYPE_INDEX] == 1;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
