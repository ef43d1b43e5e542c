/*
 * Dispatches push broadcasts by action, reading the JSON payload stored under the
 * cn.jpush.android.EXTRA bundle key. Custom messages go to processCustomMessage, which sends log
 * commands to dealLogMessage and acts on option commands. Received notifications of type 10021
 * open the device call screen at once, and tapped notifications route to the home activity, the
 * alarm detail list or the welcome flow. Whether the home activity is launched or still held
 * decides most branches: without it, option messages are parked in static fields of
 * com.zenbeto.push.util.AppUtils and taps go through the welcome provider. Call-type pushes are
 * dropped when the app is in the background, older than 30 seconds, or a call screen is already on
 * top.
 */
package com.zenbeto.push.jpush;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.zenbeto.main.HMHomeActivity;
import com.mobile.commonlibrary.business.quickcallModule.provider.DeviceCallProvider;
import com.mobile.commonlibrary.business.welcomModule.provider.WelcomeProvider;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.CLStopQuickCallMessage;
import com.mobile.commonlibrary.common.utils.ViewUtils;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收消息器
 */
public class JPushMyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyMessageReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Every branch reads its data from the extras, so a broadcast without extras is ignored
        // outright.
        Bundle bundle = intent.getExtras();

        if (null == bundle) {
            return;
        }
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // Only the payload key is logged here; processCustomMessage reads the same key again
            // itself.
            for (String key : bundle.keySet()) {
                if (key.equals("cn.jpush.android.EXTRA")) {
                    BCLLog.d(TAG, bundle.getString(key));
                }
            }
            processCustomMessage(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            for (String key : bundle.keySet()) {
                if (key.equals("cn.jpush.android.EXTRA")) {
                    BCLLog.d(TAG, bundle.getString(key));
                    // The value is read again after logging. A null value ends the whole
                    // broadcast, because no other key is examined.
                    String extraStrNotice = bundle.getString(key);
                    if (extraStrNotice == null) {
                        return;
                    }

                    try {
                        // optString, optInt and optLong return "" or 0 for missing fields instead
                        // of throwing, so only text that is not a JSON object reaches the catch
                        // below.
                        JSONObject jsonObjectNotice = new JSONObject(extraStrNotice);
                        String alarmId = jsonObjectNotice.optString("id");
                        String hostId = jsonObjectNotice.optString("hostId");
                        int alarmType = jsonObjectNotice.optInt("alarmTypeId");
                        long callTime = jsonObjectNotice.optLong("callTime");
                        int channelNo = jsonObjectNotice.optInt("channelNo");

                        // Only type 10021 is acted on at arrival, and only while the home activity
                        // is launched or held. Every other case opens nothing here and is left to
                        // the tap branch.
                        if (alarmType == 10021
                                && (ViewUtils.isLaunchedActivity(context, HMHomeActivity.class) || HMHomeActivity.getInstanceActivity() != null)) {
                            // A call screen is never opened over another app; the push is dropped
                            // while the app is in the background.
                            boolean isAppForeground = AppUtils.isAppForeground();
                            if (!isAppForeground) {
                                BCLLog.i("QCM_DEVICE_CALL_MODEL isAppForeground false");
                                return;
                            }
                            long currentTime = System.currentTimeMillis();
                            // Both times are cut to whole seconds before subtracting. For example,
                            // callTime 100500 ms and now 131400 ms give 131 − 100 = 31, which is
                            // over 30, so the call is dropped. A missing callTime reads as 0,
                            // which makes the difference the whole current epoch in seconds, so
                            // such a push is always dropped.
                            long difference = currentTime / 1000 - callTime / 1000;
                            BCLLog.i("QCM_DEVICE_CALL_MODEL",
                                    "[JPushMyReceiver]" + "callTime = " + callTime + "---- currentTime = " + currentTime);
                            // 超过30秒，不再打开
                            if (difference > 30) {
                                return;
                            }
                            // CLStopPlayMessage is posted on the default EventBus before any
                            // screen change, so its subscribers act before the call screen opens.
                            EventBus.getDefault().post(new CLStopPlayMessage());
                            Activity topActivity = ActivityUtils.getTopActivity();
                            if (topActivity != null && !topActivity.isFinishing()) {
                                // Portrait is forced on the current top activity; a null or
                                // finishing activity is left alone.
                                topActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                            // The call provider is looked up by ARouter path on each push. A null
                            // result skips the duplicate check, so the call screen then opens
                            // regardless.
                            DeviceCallProvider adProvider = (DeviceCallProvider) ARouter.getInstance()
                                    .build("/sytatix/service/provider/DeviceCallProviderImpl").navigation();
                            if (adProvider != null && adProvider.isDeviceCallActivity(topActivity)) {
                                // 已经进入通话界面了，不再打开了
                                BCLLog.i("QCM_DEVICE_CALL_MODEL", "adProvider.isDeviceCallActivity(topActivity)");
                                return;
                            }
                            // The call screen receives only hostId and channelNo from the payload.
                            ARouter.getInstance().build("/sytatix/QCMDeviceCallActivity")
                                    .withString("hostId", hostId)
                                    .withInt("channelNo", channelNo)
                                    .navigation(context);
                        }
                    } catch (JSONException e) {
                        // A parse failure only prints the stack trace; nothing opens for this
                        // notification.
                        e.printStackTrace();
                    }
                }
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // Handles a tap on a notification. Which screen opens depends on the alarm type and on
            // whether the home activity is running.
            for (String key : bundle.keySet()) {
                if (key.equals("cn.jpush.android.EXTRA")) {
                    String extraStrOpen = bundle.getString(key);
                    BCLLog.d(TAG, extraStrOpen);

                    if (extraStrOpen == null) {
                        return;
                    }
                    try {
                        // Unlike the arrival branch, id and alarmTypeId are read with getString
                        // and getInt, so a payload lacking either throws and nothing opens. The
                        // remaining fields default to "" or 0.
                        JSONObject jsonObjectOpen = new JSONObject(extraStrOpen);
                        String alarmId = jsonObjectOpen.getString("id");
                        int alarmType = jsonObjectOpen.getInt("alarmTypeId");
                        String hostId = jsonObjectOpen.optString("hostId");
                        long utcTime = jsonObjectOpen.optLong("alarmUtcTime");
                        int beforeAlarm = jsonObjectOpen.optInt("beforeAlarm");
                        int afterAlarm = jsonObjectOpen.optInt("afterAlarm");
                        long callTime = jsonObjectOpen.optLong("callTime");
                        int channelNo = jsonObjectOpen.optInt("channelNo");
                        int alarmSubTypeId = jsonObjectOpen.optInt("alarmSubTypeId");
                        BCLLog.i("QCM_DEVICE_CALL_MODEL",
                                "[JPushMyReceiver]" + "callTime = " + callTime + "---- alarmId = " + alarmId);
                        // When the home activity is running, the target screen is opened directly;
                        // otherwise the else branch starts over from the welcome screen.
                        if (ViewUtils.isLaunchedActivity(context, HMHomeActivity.class) || HMHomeActivity.getInstanceActivity() != null) {
                            // Every tap that gets this far posts CLStopPlayMessage, whatever its
                            // type.
                            EventBus.getDefault().post(new CLStopPlayMessage());
                            // A type-10021 tap while a call screen is already on top ends here,
                            // before CLStopQuickCallMessage is posted.
                            if (alarmType == 10021) {
                                Activity topActivity = ActivityUtils.getTopActivity();
                                DeviceCallProvider adProvider = (DeviceCallProvider) ARouter.getInstance()
                                        .build("/sytatix/service/provider/DeviceCallProviderImpl").navigation();
                                if (adProvider != null && adProvider.isDeviceCallActivity(topActivity)) {
                                    // 已经进入通话界面了，不再打开了
                                    BCLLog.i("QCM_DEVICE_CALL_MODEL", "adProvider.isDeviceCallActivity(topActivity)");
                                    return;
                                }
                            }
                            // Posted for every tap that passes the call check, before the
                            // destination is chosen.
                            EventBus.getDefault().post(new CLStopQuickCallMessage());

                            //会进入HomeActivity模块的类型
                            if (alarmType == 10001
                                    || alarmType == 10002
                                    || alarmType == 10003
                                    || alarmType == 10004
                                    || alarmType == 10007
                                    || alarmType == 8
                                    || alarmType == 10021
                                    || alarmType == 10020
                                    || (alarmType == 5 && alarmSubTypeId == 2)) {

                                // The home activity receives every payload field plus openType 32.
                                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is
                                // not an activity, and FLAG_ACTIVITY_CLEAR_TOP removes activities
                                // above an existing home instance.
                                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                                        .withString("alarmId", alarmId)
                                        .withString("hostId", hostId)
                                        .withInt("alarmTypeId", alarmType)
                                        .withInt("openType", 32)
                                        .withLong("callTime", callTime)
                                        .withInt("channelNo", channelNo)
                                        .withLong("alarmUtcTime", utcTime)
                                        .withInt("beforeAlarm", beforeAlarm)
                                        .withInt("afterAlarm", afterAlarm)
                                        .withInt("alarmSubTypeId", alarmSubTypeId)
                                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .navigation(context);
                                BCLLog.i("QCM_DEVICE_CALL_MODEL", "[JPushMyReceiver]" + "HM_HOMEACTIVITY");
                                // Leaving the key loop here keeps the alarm-detail route below
                                // from also running for the same tap.
                                break;
                            }
                            //打开报警消息
                            if (!"".equals(alarmId)) {
                                // Types 15 and 7 pass isFaceAlarm true and every other type passes
                                // false; the remaining extras and fromType 2 are the same in both
                                // calls.
                                if (alarmType == 15
                                        || alarmType == 7) {
                                    ARouter.getInstance().build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity")
                                            .withString("id", alarmId)
                                            .withString("hostId", hostId)
                                            .withLong("alarmUtcTime", utcTime)
                                            .withInt("beforeAlarm", beforeAlarm)
                                            .withInt("afterAlarm", afterAlarm)
                                            .withInt("alarmSubTypeId", alarmSubTypeId)
                                            .withInt("alarmTypeId", alarmType)
                                            .withInt("fromType", 2).withBoolean("isFaceAlarm", true)
                                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(context);
                                } else {
                                    ARouter.getInstance().build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity")
                                            .withString("id", alarmId)
                                            .withString("hostId", hostId)
                                            .withLong("alarmUtcTime", utcTime)
                                            .withInt("beforeAlarm", beforeAlarm)
                                            .withInt("afterAlarm", afterAlarm)
                                            .withInt("alarmTypeId", alarmType)
                                            .withInt("alarmSubTypeId", alarmSubTypeId)
                                            .withInt("fromType", 2)
                                            .withBoolean("isFaceAlarm", false).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .navigation(context);
                                }
                                // Leaves the key loop once the detail screen is requested.
                                break;
                            }
                        } else { // 主页面未启动，经欢迎页打开
                            BCLLog.i("QCM_DEVICE_CALL_MODEL", "[JPushMyReceiver]" + "Welcome");
                            // The welcome provider receives every field, with -1 in the slot
                            // between channelNo and utcTime. A null provider means the tap opens
                            // nothing.
                            WelcomeProvider provider = (WelcomeProvider) ARouter.getInstance()
                                    .build("/launchmodule/service/WelcomeImpl").navigation();
                            if (provider != null) {
                                provider.newTaskOpenWelcome(context, alarmId, alarmType, hostId, callTime, channelNo, -1, utcTime, beforeAlarm,
                                        afterAlarm, alarmSubTypeId);
                            }
                        }
                    } catch (JSONException e) {
                        // As with arrivals, a malformed payload only prints the stack trace.
                        e.printStackTrace();
                    }
                    // Stops scanning the remaining bundle keys once the payload key has been
                    // handled.
                    break;
                }
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            // 无需处理

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        } else {
            // Unknown actions are only logged.
            BCLLog.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 处理自定义消息(日志上传指令、操作类消息)
     * @param context
     * @param extra
     */
    private void processCustomMessage(final Context context, Bundle extra) {
        // A null context or bundle ends processing silently.
        if (context == null) {
            return;
        }
        if (extra == null) {
            return;
        }

        try {
            // An empty or missing payload means there is no command to run.
            String extraStr = extra.getString("cn.jpush.android.EXTRA");
            if (TextUtils.isEmpty(extraStr)) {
                return;
            }
            JSONObject extraJSONObject = new JSONObject(extraStr);
            // logProtocol is checked first, so a payload carrying both keys is treated only as a
            // log command.
            if (extraJSONObject.has("logProtocol")) {
                //处理上传日志的相关逻辑
                dealLogMessage(context, extraJSONObject);
            } else if (extraJSONObject.has("optionProtocol")) {
                //处理操作类消息
                Activity topActivity = ActivityUtils.getTopActivity();
                // Option commands act on the top activity, so nothing runs while there is none.
                if (topActivity == null) {
                    BCLLog.d("dealMessageLogout topActivity == null");
                    return;
                }
                BCLLog.d("processCustomMessage extraJSONObject:" + extraJSONObject);
                // Unlike the broadcast branches, the launch check is made against the top activity
                // rather than the receiver's context.
                if (ViewUtils.isLaunchedActivity(topActivity, HMHomeActivity.class) || HMHomeActivity.getInstanceActivity() != null) {
                    // optionProtocol holds JSON as a string and is parsed a second time. If the
                    // key is missing, optString gives "", which the JSONObject constructor
                    // rejects, and the catch at the end takes over.
                    JSONObject optionJSONObject = new JSONObject(extraJSONObject.optString("optionProtocol"));
                    int cmd = optionJSONObject.optInt("cmd");
                    // Command 10021 repeats the call-screen checks of the notification path, but
                    // reads its fields from the nested content object.
                    if (cmd == 10021) {
                        boolean isAppForeground = AppUtils.isAppForeground();
                        if (!isAppForeground) {
                            BCLLog.i("QCM_DEVICE_CALL_MODEL isAppForeground false");
                            return;
                        }
                        JSONObject contentObj = optionJSONObject.optJSONObject("content");
                        // A call command with no content object is ignored.
                        if (contentObj == null) {
                            return;
                        }
                        String id = contentObj.optString("id");
                        int alarmTypeId = contentObj.optInt("alarmTypeId");
                        String hostId = contentObj.optString("hostId");
                        long callTime = contentObj.optLong("callTime");
                        int channelNo = contentObj.optInt("channelNo");
                        long currentTime = System.currentTimeMillis();
                        // Same whole-second arithmetic and 30-second cutoff as the notification
                        // path; a missing callTime again yields a drop.
                        long difference = currentTime / 1000 - callTime / 1000;
                        BCLLog.i("QCM_DEVICE_CALL_MODEL", "[JPushMyReceiver]callTime = " + callTime + "---- currentTime = " + currentTime
                                + "---- difference = " + difference);
                        // 超过30秒，不再打开
                        if (difference > 30) {
                            return;
                        }
                        EventBus.getDefault().post(new CLStopPlayMessage());
                        if (topActivity != null && !topActivity.isFinishing()) {
                            topActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        DeviceCallProvider adProvider = (DeviceCallProvider) ARouter.getInstance()
                                .build("/sytatix/service/provider/DeviceCallProviderImpl").navigation();
                        if (adProvider != null && adProvider.isDeviceCallActivity(topActivity)) {
                            // 已经进入通话界面了，不再打开了
                            BCLLog.i("QCM_DEVICE_CALL_MODEL", "adProvider.isDeviceCallActivity(topActivity)");
                            return;
                        }
                        // 设备是否已在SDK中
                        if (TDEasySDK.getInstance().getEasyDevice(hostId) == null) { // 稍微延迟2秒打开
                            Observable.timer(2, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.computation())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnComplete(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            ARouter.getInstance().build("/sytatix/QCMDeviceCallActivity")
                                                    .withString("hostId", hostId)
                                                    .withInt("channelNo", channelNo)
                                                    .navigation(context);
                                        }
                                    })
                                    .subscribe();
                        } else {
                            ARouter.getInstance().build("/sytatix/QCMDeviceCallActivity")
                                    .withString("hostId", hostId)
                                    .withInt("channelNo", channelNo)
                                    .navigation(context);
                        }
                    } else {
                        // Any other option command is passed, as the whole outer JSON object, to
                        // the helper together with the top activity.
                        com.zenbeto.push.util.AppUtils.dealOptionMessage(topActivity, extraJSONObject);
                    }
                } else {
                    // Without a home activity, the command is stored as a pending flag plus the
                    // full JSON text for other code to act on. A later message overwrites an
                    // earlier one.
                    com.zenbeto.push.util.AppUtils.isReceiveOptionMessage = true;
                    com.zenbeto.push.util.AppUtils.strOptionMessage = extraJSONObject.toString();
                }
            }
        } catch (JSONException e) {
            // Malformed JSON at any level ends processing with a printed stack trace.
            e.printStackTrace();
        }
    }

    /**
     * 处理上传日志相关逻辑
     * @param context
     * @param extraJSONObject
     */
    private void dealLogMessage(Context context, JSONObject extraJSONObject) {
        // optString returns "" for a missing key, so both an absent and an empty logProtocol stop
        // here.
        if (TextUtils.isEmpty(extraJSONObject.optString("logProtocol"))) {
            BCLLog.e("MyMessageReceiver--dealLogMessage-jsonObject == null");
            return;
        }
        try {
            // logProtocol also holds JSON as a string and is parsed a second time.
            JSONObject logJSONObject = new JSONObject(extraJSONObject.optString("logProtocol"));
            int cmd = logJSONObject.optInt("cmd");
            // Only command 20001 is acted on; any other command is ignored without logging.
            if (cmd == 20001) {
                JSONObject content = logJSONObject.optJSONObject("content");
                if (content == null) {
                    BCLLog.e("MyMessageReceiver--dealLogMessage-content == null");
                    return;
                }
                //动作日志相关控制参数
                int isUploadActionLogToUser = content.optInt("isUploadActionLogToUser");
                //调试日志相关控制参数
                int isUploadLogToUser = content.optInt("isUploadLogToUser");
                int isStartLogToUser = content.optInt("isStartLogToUser");
                //直接调用TDLogManager的jPushMessageUploadLog()方法来处理上传日志相关逻辑
                TDLogManager.getInstance().jPushMessageUploadLog(context, isUploadActionLogToUser, isUploadLogToUser, isStartLogToUser);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
