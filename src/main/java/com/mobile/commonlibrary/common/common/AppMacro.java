package com.mobile.commonlibrary.common.common;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

/**
 * The feature modules' name for the app's constants ({@link com.mobile.common.macro.AppMacro}:
 * paths, web service address, message codes), with what only the modules use.
 */
public class AppMacro extends com.mobile.common.macro.AppMacro {
    public static final String PLAYBACK_IMAGE_PATH = APP_PATH + "PlaybackImage/";
    public static final String PRESET_PICTURE_PATH = APP_PATH + "PresetPicture/";
    /** Version of the web protocol that the app speaks. */
    public static final int APP_WEB_VERSION = 1;
    public static final String NETWORK_PROTOCOL = "http://";
    public static final String NETWORK_PROTOCOL_PORT = ":7000";
    public static final String OPERATION_LOG_TITLE = "operation";
    /** Whether the phone has a network connection, kept up to date by the home page. */
    public static boolean isNetWorkAvailable = true;

    private static final String VIETNAM_CODE = "84";

    public static int getIdentifySoftType() {
        return GET_IDENTIFY_SOFT_TYPE;
    }

    /** The language sent with a request: Chinese or English. */
    public static int getLanguageType() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? LANGUAGE_CH : LANGUAGE_EN;
    }

    /** A Vietnamese number is sent without its trunk prefix 0. */
    public static String replaceVNPhone(String countryCode, String phone) {
        if (VIETNAM_CODE.equals(countryCode) && phone != null && phone.startsWith("0")) {
            return phone.substring(1);
        }
        return phone;
    }

    /** Whether an account is registered by phone (else by e-mail). */
    public static boolean isCheckPhoneType(Context context, int registerType) {
        return registerType == USER_REGISTE_PHONE;
    }

    /** Puts the app's name in place of the name placeholder of a text. */
    public static String replaceProjectName(String text) {
        if (text == null) {
            return null;
        }
        Context context = Utils.getApp();
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        return text.replace("{app_name}", appName);
    }

    /** The name a user is shown by: the login name, else the phone number, else the e-mail. */
    public static String getUserName(Context context, User user) {
        if (user == null) {
            return "";
        }
        if (!TextUtils.isEmpty(user.getUserName())) {
            return user.getUserName();
        }
        if (!TextUtils.isEmpty(user.getPhoneNum())) {
            return user.getPhoneNum();
        }
        return user.getEmail() == null ? "" : user.getEmail();
    }
}
