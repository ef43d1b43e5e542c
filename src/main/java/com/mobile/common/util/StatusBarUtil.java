package com.mobile.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The colour of the status bar and of its icons.
 */
public class StatusBarUtil {

	/** Turns the status bar icons dark; 1 when done, 0 when the system can't. */
	public static int StatusBarLightMode(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return 0;
		}
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		return 1;
	}

	public static void setStatusBarColor(Activity activity, int color) {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
	}

	/** Colours the status bar; the content stays below it. */
	public static void initWindows(Activity activity, int color) {
		setStatusBarColor(activity, color);
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}
}
