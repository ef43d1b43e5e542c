/*
 * Holds a process-wide singleton that receives JPush tag, alias and mobile-number operation
 * results and logs them. For tag operations it re-sends requests under some conditions. A
 * successful sequence-2 call while the user is logged in triggers a setTags with sequence 1. Error
 * 6002 or 6011 re-sends the same tags when a network is available, using setTags for sequence 1
 * and deleteTags for any other sequence. Each callback first calls init so that the stored context
 * is the application context. onNotifyMessageUnShow handles notifications that were not displayed,
 * and for type 10021 it opens the device call screen directly.
 */
package com.zenbeto.push.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.zenbeto.main.HMHomeActivity;
import com.mobile.commonlibrary.business.quickcallModule.provider.DeviceCallProvider;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.utils.ViewUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TagAliasOperatorHelper {
    private static final String TAG = "JPush-TagAliasOperatorHelper";

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * These static flags are only stored and read through the accessors below; nothing in this
     * class changes its behaviour based on them.
     */
    private static boolean isRegisterCallBack = false;
    private static boolean isDeleteCallBack = false;

    /**
     * Holds the application context captured by init rather than the caller's context, so the
     * singleton does not keep an Activity alive.
     */
    private Context context;
    private static TagAliasOperatorHelper mInstance;

    private TagAliasOperatorHelper() {
    }

    /**
     * The instance is created lazily; the lock is taken only while mInstance is still null, and
     * later calls return the existing object without locking.
     */
    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    public void init(Context c) {
        if (c != null) {
            // A null argument leaves any previously stored context unchanged.
            context = c.getApplicationContext();
        }
    }

    public static boolean isIsRegisterCallBack() {
        return isRegisterCallBack;
    }

    public static void setIsRegisterCallBack(boolean isRegisterCallBack) {
        TagAliasOperatorHelper.isRegisterCallBack = isRegisterCallBack;
    }

    public static boolean isIsDeleteCallBack() {
        return isDeleteCallBack;
    }

    public static void setIsDeleteCallBack(boolean isDeleteCallBack) {
        TagAliasOperatorHelper.isDeleteCallBack = isDeleteCallBack;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // In this class sequence 1 is used for setTags requests and sequence 2 for deleteTags
        // requests, and the retries below depend on that pairing.
        int sequence = jPushMessage.getSequence();
        init(context);
        if (jPushMessage.getErrorCode() == 0) {
            String registrationID = JPushInterface.getRegistrationID(context);
            BCLLog.d(TAG, "RESID:" + registrationID);
            if (TDDataSDK.getInstance().isLogin()) {
                // After a sequence-2 success while logged in, the same tags are added again with
                // sequence 1; when that call succeeds it takes only the logging path.
                if (sequence == 2) {
                    BCLLog.i(TAG, "retry setTags");
                    JPushInterface.setTags(context, 1, jPushMessage.getTags());
                }
            }
            BCLLog.d(TAG, "action - modify tag Success, sequence:" + sequence + ",TAG" + jPushMessage.getTags());

        } else {
            String logs = "Failed to modify tags,sequence:" + sequence;
            if (jPushMessage.getErrorCode() == 6018) {
                //tag数量超过限制,需要先清除一部分再add
                logs += ", tags is exceed limit need to clean, errorCode:" + jPushMessage.getErrorCode();
                BCLLog.e(TAG, logs);
            } else if (jPushMessage.getErrorCode() == 6002 || jPushMessage.getErrorCode() == 6011) {
                //设置失败,有网络时重试
                logs += ", set tag failed, errorCode:" + jPushMessage.getErrorCode();
                BCLLog.e(TAG, logs);
                // Retries happen only with an active connection. A 6011 error first blocks the
                // calling thread for 20 seconds. For example, error 6002 on sequence 1 re-sends
                // setTags at once, and error 6011 on sequence 2 re-sends deleteTags after the
                // pause.
                if (isConnected(context)) {
                    try {
                        if (jPushMessage.getErrorCode() == 6011) {
                            Thread.sleep(20 * 1000);
                        }

                        if (sequence == 1) {
                            JPushInterface.setTags(context, 1, jPushMessage.getTags());
                        } else {
                            JPushInterface.deleteTags(context, 2, jPushMessage.getTags());
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    BCLLog.e(TAG, "No network");
                }
            } else {
                logs += ", errorCode:" + jPushMessage.getErrorCode();
                BCLLog.e(TAG, logs);
            }
        }


    }

    /**
     * The bind-state check result is only logged; no retry or state change follows.
     */
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        //查询某个tag与当前用户的绑定状态的回调
        int sequence = jPushMessage.getSequence();
        BCLLog.i(TAG, "action - onCheckTagOperatorResult, sequence:" + sequence + ",checktag:" + jPushMessage.getCheckTag());
        init(context);
        if (jPushMessage.getErrorCode() == 0) {
            BCLLog.i(TAG, "modify tag " + jPushMessage.getCheckTag() + " bind state success,state:" + jPushMessage.getTagCheckStateResult());
        } else {
            BCLLog.e(TAG, "Failed to modify tags, errorCode:" + jPushMessage.getErrorCode());
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        BCLLog.i(TAG, "action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias());
        init(context);
        if (jPushMessage.getErrorCode() == 0) {
            BCLLog.i(TAG, "action - modify alias Success,sequence:" + sequence);
        } else {
            BCLLog.e(TAG, "Failed to modify alias, errorCode:" + jPushMessage.getErrorCode());
        }
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        BCLLog.i(TAG, "action - onMobileNumberOperatorResult, sequence:" + sequence + ",mobileNumber:" + jPushMessage.getMobileNumber());
        init(context);
        if (jPushMessage.getErrorCode() == 0) {
            BCLLog.i(TAG, "action - set mobile number Success,sequence:" + sequence);
        } else {
            BCLLog.e(TAG, "Failed to set mobile number, errorCode:" + jPushMessage.getErrorCode());
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, and in that case the method
        // reports false.
        NetworkInfo info = conn.getActiveNetworkInfo();

        return (info != null && info.isConnected());
    }

    //通知未展示
    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
        // This uses the same gate as the notification click: nothing is done until the home
        // activity has been launched or still has an instance.
        boolean isLaunchedActivity = ViewUtils.isLaunchedActivity(context, HMHomeActivity.class);
        if (!isLaunchedActivity && HMHomeActivity.getInstanceActivity() == null) {
            //没有进入过HMHomeActivity页面，不处理
            return;
        } else {
            if (message == null) {
                return;
            }
            String extras = message.notificationExtras;
            BCLLog.i(TAG, "action - onNotifyMessageUnShow, extras:" + extras);
            try {
                JSONObject json = new JSONObject(extras);
                int alarmTypeId = json.optInt("alarmTypeId", 0);
                long callTime = json.optLong("callTime");
                int channelNo = json.optInt("channelNo", 0);
                String hostId = json.optString("hostId");
                if (alarmTypeId == 10021) {
                    long currentTime = System.currentTimeMillis();
                    BCLLog.i("QCM_DEVICE_CALL_MODEL", "[TagAliasOperatorHelper]callTime = " + callTime + "---- currentTime = " + currentTime);
                    // 呼叫超过30秒不再处理
                    if (currentTime / 1000 - callTime / 1000 > 30) {
                        return;
                    }
                    // 停止报警语音
                    EventBus.getDefault().post(new CLStopPlayMessage());
                    Activity curActivit = ActivityUtils.getTopActivity();
                    if (null != curActivit && !curActivit.isFinishing()) {
                        // The top activity is locked to portrait before the call screen opens, but
                        // only when it exists and is not already finishing.
                        curActivit.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    DeviceCallProvider deviceCallProvider = (DeviceCallProvider) ARouter.getInstance().build("/sytatix/service/provider/DeviceCallProviderImpl").navigation();
                    // When the call screen is already on top, nothing further happens; otherwise
                    // QCMDeviceCallActivity opens with the host id and channel number.
                    if (null != deviceCallProvider && deviceCallProvider.isDeviceCallActivity(curActivit)) {
                        return;
                    } else {
                        ARouter.getInstance().build("/sytatix/QCMDeviceCallActivity")
                                .withString("hostId", hostId)
                                .withInt("channelNo", channelNo)
                                .navigation(context);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
    }
}
