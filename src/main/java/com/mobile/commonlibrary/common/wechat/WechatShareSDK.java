package com.mobile.commonlibrary.common.wechat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Sharing to WeChat: whether the WeChat app is on the phone, and whether this build has a WeChat
 * key to share with (the WeChat SDK itself is not part of this build).
 */
public class WechatShareSDK {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final WechatShareSDK INSTANCE = new WechatShareSDK();
    private Context context;
    private ShareInfoModel shareInfo;

    public static WechatShareSDK getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, ShareInfoModel shareInfo) {
        this.context = context.getApplicationContext();
        this.shareInfo = shareInfo;
    }

    public boolean isWXAppInstalled() {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sharing works when WeChat is installed and the build has a key for it. */
    public boolean checkWeChatSupport() {
        return isWXAppInstalled() && shareInfo != null && !TextUtils.isEmpty(shareInfo.getAppKey());
    }
}
