package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.mobile.common.vo.DirectoryServerCfg;

/**
 * The app's version, and the directory server settings of the active mode, kept in the app's
 * preferences.
 */
public class AppUtils {

	private static final String PREFS = "active_mode_param";
	private static final String KEY_IP = "directory_server_ip";
	private static final String KEY_PORT = "directory_server_port";
	private static final String KEY_USERNAME = "directory_server_username";
	private static final String KEY_PASSWORD = "directory_server_password";

	/** The saved directory server settings; fields never saved are empty, the port 0. */
	public static DirectoryServerCfg getActiveModeParam(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		DirectoryServerCfg cfg = new DirectoryServerCfg();
		cfg.setDirectoryServerIp(sp.getString(KEY_IP, ""));
		cfg.setDirectoryServerPort(sp.getInt(KEY_PORT, 0));
		cfg.setDirectoryServerUsername(sp.getString(KEY_USERNAME, ""));
		cfg.setDirectoryServerPassword(sp.getString(KEY_PASSWORD, ""));
		return cfg;
	}

	public static void saveActiveModeParam(Context context, DirectoryServerCfg cfg) {
		if (cfg == null) {
			return;
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY_IP, cfg.getDirectoryServerIp())
				.putInt(KEY_PORT, cfg.getDirectoryServerPort())
				.putString(KEY_USERNAME, cfg.getDirectoryServerUsername())
				.putString(KEY_PASSWORD, cfg.getDirectoryServerPassword())
				.apply();
	}

	/** The app's version name, or "" when the package can't be read. */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
