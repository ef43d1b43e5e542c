package com.mobile.common.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Switches an activity between full screen and showing the status bar.
 */
public class ScreenUtil {

	public static void toogleFullScreen(Activity activity) {
		WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
