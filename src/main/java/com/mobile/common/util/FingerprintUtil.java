package com.mobile.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the phone can read a fingerprint.
 */
public class FingerprintUtil {

	public static boolean isSupportFingerprint(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
	}
}
