package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.mainframe.version.AppVersionInfo;

/**
 * Keeps the last version record (the app's version, the newest offered, the one the user chose to
 * skip, its notes and file) and the live view's window count. The newest version goes under the
 * key that {@link com.mobile.commonlibrary.common.utils.AppVersionUtil} reads too.
 */
public class AppVersionInfoUtils {
	private static final String PREFS = "AppVersion";
	private static final String KEY_CURRENT = "currentVersion";
	private static final String KEY_NEW = "newVersion";
	private static final String KEY_IGNORE = "ignoreUpdateVersion";
	private static final String KEY_CONTENT = "updateContent";
	private static final String KEY_FILE = "filePath";
	private static final String KEY_SCREEN_NUM = "screenNum";
	/** Windows shown before the user picks a count. */
	private static final int DEFAULT_SCREEN_NUM = 4;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The saved record, or null when none has been saved. */
	public static AppVersionInfo getAppVersionInfo(Context context) {
		SharedPreferences sp = prefs(context);
		if (!sp.contains(KEY_NEW) && !sp.contains(KEY_IGNORE) && !sp.contains(KEY_CURRENT)) {
			return null;
		}
		AppVersionInfo info = new AppVersionInfo();
		info.setCurrentVersion(sp.getString(KEY_CURRENT, null));
		info.setNewVersion(sp.getString(KEY_NEW, null));
		info.setIgnoreUpdateVersion(sp.getString(KEY_IGNORE, null));
		info.setUpdateContent(sp.getString(KEY_CONTENT, null));
		info.setFilePath(sp.getString(KEY_FILE, null));
		return info;
	}

	public static void saveAppVersionInfo(Context context, AppVersionInfo info) {
		prefs(context).edit()
				.putString(KEY_CURRENT, info.getCurrentVersion())
				.putString(KEY_NEW, info.getNewVersion())
				.putString(KEY_IGNORE, info.getIgnoreUpdateVersion())
				.putString(KEY_CONTENT, info.getUpdateContent())
				.putString(KEY_FILE, info.getFilePath())
				.apply();
	}

	public static int getScreenNum(Context context) {
		return prefs(context).getInt(KEY_SCREEN_NUM, DEFAULT_SCREEN_NUM);
	}

	public static void saveScreenNum(Context context, int screenNum) {
		prefs(context).edit().putInt(KEY_SCREEN_NUM, screenNum).apply();
	}
}
