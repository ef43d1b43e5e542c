/*
 * Receives JPush callbacks. Tag, check-tag, alias, mobile-number and unshown-notification results
 * go to the TagAliasOperatorHelper singleton before the base class sees them. Settings checks and
 * in-app shows are only logged. A command result with cmd 10000 reports the push token from its
 * extras through ThirdPushManager.reportToken, tagged as the matching vendor.
 */
package com.zenbeto.push.jpush;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.sdk.android.push.register.ThirdPushManager;
import com.heytap.msp.push.HeytapPushManager;
import com.hihonor.push.sdk.HonorPushClient;
import com.mobile.commonlibrary.common.utils.OsUtil;
import com.dranonix.bclloglibrary.core.BCLLog;

public class MyJPushMessageService extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper handles each result before super, and the same order holds in every
        // forwarding callback below.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        BCLLog.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
        TagAliasOperatorHelper.getInstance().onNotifyMessageUnShow(context, notificationMessage);
        super.onNotifyMessageUnShow(context, notificationMessage);
    }

    @Override
    public void onInAppMessageShow(Context context, NotificationMessage notificationMessage) {
        super.onInAppMessageShow(context, notificationMessage);
        // notificationMessage is dereferenced here without a null check, so this callback expects
        // a non-null message.
        BCLLog.e(TAG, "[QCM_DEVICE_CALL_MODEL] onInAppMessageShow = " + notificationMessage.notificationExtras);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        // A null command, a command other than 10000, or a missing extra bundle skips token
        // reporting entirely.
        if (cmdMessage != null) {
            if (cmdMessage.cmd == 10000) {
                Bundle bundle = cmdMessage.extra;
                if (bundle != null) {
                    // A missing token comes back from the bundle as null and is passed on as is.
                    String token = bundle.getString("token");
                    // The HeytapPushManager check runs first, so a device that passes both checks
                    // reports the token only once, tagged OPPO.
                    if (HeytapPushManager.isSupportPush(context)) {
                        // 获取oppo推送token,直接返回给上报接口。 token请勿改动
                        BCLLog.d("reportToken oppo");
                        // The token goes out unchanged with the OPPO keyword and the fixed
                        // "2.1.0-fix" string.
                        ThirdPushManager.reportToken(context, ThirdPushManager.ThirdPushReportKeyword.OPPO.thirdTokenKeyword,
                                token, "2.1.0-fix");
                    } else if (OsUtil.isHonor() && HonorPushClient.getInstance().checkSupportHonorPush(context)) {
                        // 获取荣耀推送token,直接返回给上报接口。 token请勿改动
                        BCLLog.d("reportToken isHonor");
                        // Reached only when the HeytapPushManager check fails and the device is
                        // both detected as Honor and supported by HonorPushClient. If neither
                        // check passes, the token is dropped.
                        ThirdPushManager.reportToken(context, ThirdPushManager.ThirdPushReportKeyword.HONOR.thirdTokenKeyword,
                                token, "2.1.0-fix");
                    }
                }
            }
        }
    }
}
