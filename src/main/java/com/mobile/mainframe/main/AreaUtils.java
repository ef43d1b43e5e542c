package com.mobile.mainframe.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.init.InitApplication;

/**
 * The app module's view of the server area that the user chose (kept by
 * {@link AreaUtil}), the SIP stack's TLS setting that the area's server sends, and how many times
 * the app has started.
 */
public class AreaUtils {
	private static final String PREFS = "AreaUtils";
	private static final String KEY_TLS = "localTLSConfig";
	private static final String KEY_START_UP_TIMES = "startUpTimes";
	/** This run's start, counted once a process. */
	private static Integer startsBeforeThisRun;

	/** True when the chosen area is mainland China. */
	public static boolean isCN() {
		return AreaUtil.isCN(InitApplication.getInstance());
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The TLS setting (1 on, 0 off) last sent by the area's server. */
	public static int getLocalTLSConfig(Context context) {
		return prefs(context).getInt(KEY_TLS, 0);
	}

	public static void saveLocalTLSConfig(Context context, int enable) {
		prefs(context).edit().putInt(KEY_TLS, enable).apply();
	}

	/** How many times the app started before this run: 0 on the first run after install. */
	public static synchronized int startUpTimes(Context context) {
		if (startsBeforeThisRun == null) {
			startsBeforeThisRun = prefs(context).getInt(KEY_START_UP_TIMES, 0);
			prefs(context).edit().putInt(KEY_START_UP_TIMES, startsBeforeThisRun + 1).apply();
		}
		return startsBeforeThisRun;
	}
}
