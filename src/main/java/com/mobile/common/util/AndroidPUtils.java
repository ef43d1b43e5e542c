package com.mobile.common.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Whether a vivo or OPPO phone has a notch at the top of its screen, as those systems report it.
 */
public class AndroidPUtils {

	/** vivo: FtFeature.isFeatureSupport(0x20); false on other phones. */
	public static boolean hasNotchInScreenAtVoio(Context context) {
		try {
			Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
			Method isFeatureSupport = ftFeature.getMethod("isFeatureSupport", int.class);
			return (Boolean) isFeatureSupport.invoke(ftFeature, 0x20);
		} catch (ReflectiveOperationException | RuntimeException e) {
			return false;
		}
	}

	/** OPPO: the system feature com.oppo.feature.screen.heteromorphism. */
	public static boolean hasNotchInScreenAtOppo(Context context) {
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}
}
