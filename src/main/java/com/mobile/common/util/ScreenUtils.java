package com.mobile.common.util;

import com.mobile.init.InitApplication;

/**
 * The app module's name for {@link com.mobile.commonlibrary.common.utils.ScreenUtils}: the same
 * measures, reached from the app module's screens.
 */
public class ScreenUtils extends com.mobile.commonlibrary.common.utils.ScreenUtils {

	/** Whether the app's own display is a tall, full-screen one. */
	public static boolean isAllScreenDevice() {
		return isAllScreenDevice(InitApplication.getInstance());
	}
}
