package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;

/**
 * What every request to the cloud-storage (paid services) server carries: the user's token, the
 * area's web domain and the area.
 */
public class PayParamUtils {
    private static final String PREFS = "PayParam";
    private static final String KEY_CLOUD_NET_ERROR = "enableCloudNetWorkError";

    /** The token of the logged-in user: the login id the account server gave; empty when logged out. */
    public static String getPayToken(Context context) {
        User user = LoginUtils.getUserInfo(context);
        return user == null || user.getLoginId() == null ? "" : user.getLoginId();
    }

    public static String getP2pWebDomain() {
        AreaConfig config = AreaUtil.getAreaConfig(Utils.getApp());
        String domain = config.getRealDomain();
        return domain == null || domain.isEmpty() ? config.getDomain() : domain;
    }

    public static String getP2pWebArea() {
        return AreaUtil.getDomainAbbreviation(Utils.getApp());
    }

    /** The option that shows cloud playback even when the cloud's answer could not be had. */
    public static boolean isEnableCloudNetWorkError() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_CLOUD_NET_ERROR, false);
    }
}
