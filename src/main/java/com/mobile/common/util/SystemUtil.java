package com.mobile.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about the phone that the account server records with a sign-in.
 */
public class SystemUtil {

	/** The phone's model. */
	public static String getSystemModel() {
		return Build.MODEL;
	}

	/** The Android version. */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The name shown for the phone: its maker and model. */
	public static String getDeviceCaption() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** An id of this phone for this app (ANDROID_ID), or "" when there is none. */
	public static String getIMEINormale(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
