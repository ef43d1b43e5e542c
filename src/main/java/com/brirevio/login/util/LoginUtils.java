package com.brirevio.login.util;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AreaUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * The user module's LoginUtils: the app's one, and the list of accounts used on this phone in an
 * area with a login type ("PHONE" or "EMAIL"), which a login adds to and removeAccount takes from.
 */
public class LoginUtils extends com.mobile.commonlibrary.common.utils.LoginUtils {

    /** Adds the logged-in user to the accounts used. */
    public static void addAccount(Context context) {
        addAccount(context, getUserInfo(context));
    }

    public static void addAccount(Context context, User user) {
        if (user == null) {
            return;
        }
        String userName = user.getPhoneNum();
        String loginType = "PHONE";
        if (TextUtils.isEmpty(userName)) {
            userName = user.getEmail();
            loginType = "EMAIL";
        }
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        String key = "accounts_" + AreaUtil.getDomainAbbreviation(context) + "_" + loginType;
        Set<String> accounts = new HashSet<>(context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).getStringSet(key, new HashSet<String>()));
        accounts.add(userName);
        context.getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit().putStringSet(key, accounts).apply();
    }
}
