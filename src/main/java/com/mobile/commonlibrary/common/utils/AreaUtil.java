package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mobile.common.macro.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;

import java.net.InetAddress;
import java.util.Locale;

/**
 * The server area that the user chose (saved as JSON under {@link #PREFS}/{@link #KEY_AREA_CONFIG},
 * where the app's area choice, com.mobile.mainframe.main.AreaUtils, writes it) and the app's
 * language. With no area saved yet, the area's domain is the host of the app's web service
 * (AppMacro.WEB_SERVICE_URL); an area without its country (the app's area list gives none) is the
 * phone's country, its real domain its domain.
 */
public class AreaUtil {
    public static final String PREFS = "AreaUtils";
    public static final String KEY_AREA_CONFIG = "lastSelectAreaConfig";
    private static final String CN = "CN";

    public static AreaConfig getAreaConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = sp.getString(KEY_AREA_CONFIG, null);
        AreaConfig config = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                config = JSON.parseObject(json, AreaConfig.class);
            } catch (Exception e) {
                config = null;
            }
        }
        if (config == null) {
            config = new AreaConfig();
            config.setDomain(Uri.parse(AppMacro.WEB_SERVICE_URL).getHost());
        }
        if (config.getRealDomain() == null) {
            config.setRealDomain(config.getDomain());
        }
        if (config.getDomainAbbreviation() == null) {
            config.setDomainAbbreviation(Locale.getDefault().getCountry());
        }
        return config;
    }

    /** The country abbreviation of the area ("CN", "US" ...). */
    public static String getDomainAbbreviation(Context context) {
        return getAreaConfig(context).getDomainAbbreviation();
    }

    public static String getDomain(Context context) {
        return getAreaConfig(context).getDomain();
    }

    /** The calling code of the area's country, which goes with a phone number. */
    public static String getCountryCode(Context context) {
        return getAreaConfig(context).getRealCode();
    }

    /** True when the chosen area is mainland China. */
    public static boolean isCN(Context context) {
        return CN.equalsIgnoreCase(getDomainAbbreviation(context));
    }

    /** True when the phone itself is set to mainland China. */
    public static boolean isCNLocale() {
        return CN.equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    /** Phone numbers outside mainland China take their country code. */
    public static boolean isSupportGjPhone(Context context) {
        return !isCN(context);
    }

    /** Devices of the Ali platform send their alarms through JPush in mainland China. */
    public static boolean aliDevIsUseJpush(Context context) {
        return isCN(context);
    }

    /**
     * The app's language: 1 simplified Chinese, 2 traditional Chinese, 0 any other.
     */
    public static int getCurAppLuaType() {
        Locale locale = Locale.getDefault();
        if (!"zh".equals(locale.getLanguage())) {
            return 0;
        }
        String country = locale.getCountry();
        String script = locale.getScript();
        if ("Hant".equals(script) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return 2;
        }
        return 1;
    }

    /** The IP address of a host name; the name itself when it can't be resolved. */
    public static String getInetAddress(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return host;
        }
    }
}
