package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.common.User;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The logged-in user (and the visitor account), kept as JSON in the app's preferences, with the
 * time each user last passed a verification.
 */
public class LoginUtils {
    private static final String PREFS = "LoginUser";
    private static final String KEY_USER = "userInfo";
    private static final String KEY_VISITOR = "visitorUserInfo";
    private static final String KEY_VERIFY_TIME = "verifyTime_";
    private static final String KEY_ACCOUNTS = "accounts_";
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static User read(Context context, String key) {
        String json = prefs(context).getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, User.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The saved user; null when nobody has logged in. */
    public static User getUserInfo(Context context) {
        return read(context, KEY_USER);
    }

    public static void saveUserInfo(Context context, User user) {
        prefs(context).edit().putString(KEY_USER, user == null ? null : JSON.toJSONString(user)).apply();
    }

    public static String getUserId(Context context) {
        return getUserId(getUserInfo(context));
    }

    public static String getUserId(User user) {
        return user == null || user.getStrId() == null ? "" : user.getStrId();
    }

    /** The name the user logs in with: the user name, else the phone number, else the e-mail. */
    public static String getUserAccount(Context context) {
        User user = getUserInfo(context);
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

    public static User getVisitorUserInfo(Context context) {
        return read(context, KEY_VISITOR);
    }

    public static void deleteVisitorUserInfo(Context context) {
        prefs(context).edit().remove(KEY_VISITOR).apply();
    }

    /** Whether a user is the visitor account of this phone. */
    public static boolean isVisitor(User user) {
        if (user == null) {
            return false;
        }
        User visitor = getVisitorUserInfo(Utils.getApp());
        return visitor != null && !TextUtils.isEmpty(visitor.getStrId()) && visitor.getStrId().equals(user.getStrId());
    }

    public static boolean checkIsEmail(String account) {
        return account != null && EMAIL.matcher(account).matches();
    }

    /** Notes that a user has just passed a verification. */
    public static void updateVerifyTime(String userId) {
        prefs(Utils.getApp()).edit().putLong(KEY_VERIFY_TIME + userId, System.currentTimeMillis()).apply();
    }

    public static void cleanVerifyTime(String userId) {
        prefs(Utils.getApp()).edit().remove(KEY_VERIFY_TIME + userId).apply();
    }

    /** Takes an account off the list of accounts used in an area with a login type. */
    public static void removeAccount(String area, String loginType, String userName) {
        SharedPreferences sp = prefs(Utils.getApp());
        String key = KEY_ACCOUNTS + area + "_" + loginType;
        Set<String> accounts = new HashSet<>(sp.getStringSet(key, new HashSet<>()));
        accounts.remove(userName);
        sp.edit().putStringSet(key, accounts).apply();
    }
}
