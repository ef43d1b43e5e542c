package com.mobile.common.util;

import android.content.Context;

/**
 * Remembers when the device list was last synchronized with the account.
 */
public class SyncDeviceUtils {

	public static void saveSyncTime(Context context) {
		context.getSharedPreferences("sync_device", Context.MODE_PRIVATE).edit()
				.putLong("sync_time", System.currentTimeMillis()).apply();
	}
}
