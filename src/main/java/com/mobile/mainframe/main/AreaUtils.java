package com.mobile.mainframe.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mobile.common.vo.AreaConfig;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.init.InitApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app module's server areas: the list that the area server gives, the area chosen last, the
 * real one (not the test entry) in force from the next start ({@link #AREA_CONFIG} holds the one in
 * force since this start), and whether the change of area logs the user out. The country and
 * language come from {@link AreaUtil}. Also the SIP stack's TLS setting that the area's server
 * sends, and how many times the app has started.
 */
public class AreaUtils {
	private static final String PREFS = "AreaUtils";
	private static final String KEY_TLS = "localTLSConfig";
	private static final String KEY_START_UP_TIMES = "startUpTimes";
	private static final String KEY_AREA_CONFIGS = "areaConfigs";
	private static final String KEY_LAST_SELECT = "lastSelectAreaConfig";
	private static final String KEY_REAL_SELECT = "realSelectAreaConfig";
	private static final String KEY_LAST_LUA = "lastLua";
	private static final String KEY_LOGOUT = "logout";
	/** The domain when no area has been chosen yet. */
	private static final String DEFAULT_DOMAIN = "area.service.example";

	/** The real area chosen before this start, or null when none was. */
	public static AreaConfig AREA_CONFIG = InitApplication.getInstance() == null ? null
			: read(InitApplication.getInstance(), KEY_REAL_SELECT);
	/** This run's start, counted once a process. */
	private static Integer startsBeforeThisRun;

	/** True when the chosen area is mainland China. */
	public static boolean isCN() {
		return AreaUtil.isCN(InitApplication.getInstance());
	}

	/** True when the app speaks simplified Chinese. */
	public static boolean isZhCN() {
		return getCurAppLuaType() == 1;
	}

	/** The app's language: 1 simplified Chinese, 2 traditional Chinese, 0 any other. */
	public static int getCurAppLuaType() {
		return AreaUtil.getCurAppLuaType();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static AreaConfig read(Context context, String key) {
		String json = prefs(context).getString(key, null);
		return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, AreaConfig.class);
	}

	public static ArrayList<AreaConfig> getAreaConfigs(Context context) {
		String json = prefs(context).getString(KEY_AREA_CONFIGS, null);
		List<AreaConfig> list = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, AreaConfig.class);
		return list == null ? new ArrayList<AreaConfig>() : new ArrayList<AreaConfig>(list);
	}

	public static void saveAreaConfigs(Context context, ArrayList<AreaConfig> areaConfigs) {
		prefs(context).edit().putString(KEY_AREA_CONFIGS, JSON.toJSONString(areaConfigs)).apply();
	}

	/** The area chosen last, or null when none was. */
	public static AreaConfig getLastSelectAreaConfig(Context context) {
		return read(context, KEY_LAST_SELECT);
	}

	public static void saveLastSelectAreaConfig(Context context, AreaConfig areaConfig) {
		prefs(context).edit().putString(KEY_LAST_SELECT, JSON.toJSONString(areaConfig)).apply();
	}

	/** The real area, which {@link #AREA_CONFIG} takes at the next start. */
	public static void saveRealSelectAreaConfig(Context context, AreaConfig areaConfig) {
		prefs(context).edit().putString(KEY_REAL_SELECT, JSON.toJSONString(areaConfig)).apply();
	}

	/** The domain of the area in force since this start. */
	public static String getAppStartAreaDomain(Context context) {
		return AREA_CONFIG == null ? DEFAULT_DOMAIN : AREA_CONFIG.getDomain();
	}

	/** The language that the saved area list was fetched in. */
	public static void saveLastLua(Context context, int luaType) {
		prefs(context).edit().putInt(KEY_LAST_LUA, luaType).apply();
	}

	/** Marks that the change of area logs the user out. */
	public static void setLogout(Context context, boolean logout) {
		prefs(context).edit().putBoolean(KEY_LOGOUT, logout).apply();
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
