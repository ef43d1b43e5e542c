/*
 * Handles the tap on a push notification and routes the user into the app. handleOpenClick reads
 * the payload from the intent's data URI, or else from the "JMessageExtra" extra. It parses that
 * payload, then parses the JSON string stored under n_extras to get the alarm fields. If the home
 * screen has never been opened, it hands those fields to the welcome provider. Otherwise it posts
 * EventBus stop messages and opens either the home screen or the alarm detail list, depending on
 * alarmTypeId. getPushSDKName separately maps a push channel byte to a name.
 */
package com.zenbeto.push.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.zenbeto.main.HMHomeActivity;
import com.mobile.commonlibrary.business.quickcallModule.provider.DeviceCallProvider;
import com.mobile.commonlibrary.business.welcomModule.provider.WelcomeProvider;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.CLStopQuickCallMessage;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.ViewUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收到通知栏消息后点击通知打开应用的一个Activity
 */

public class OpenClickActivity extends Activity {

    private static final String TAG = "OpenClickActivity";

    private TextView mTextView;

    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the placeholder view below is
        // inflated with the app theme.
        setTheme(ThemeUtils.getAppTheme());
        // A bare TextView is used as content only so the activity has a window while it routes;
        // nothing here writes text to it.
        mTextView = new TextView(this);
        setContentView(mTextView);
        handleOpenClick();
    }

    /**
     * 处理点击事件，进入APP
     */
    private void handleOpenClick() {
        BCLLog.d(TAG, "The user clicks to open the notification");
        // 从Intent的data中获取推送信息
        String data = null;
        // The data URI takes priority; the extras bundle is read only when the URI is absent or
        // empty.
        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }
        // data为空时从extras中获取推送信息
        if (TextUtils.isEmpty(data)) {
            if (getIntent().getExtras() != null) {
                data = getIntent().getExtras().getString("JMessageExtra");
            }
        }
        BCLLog.d(TAG, "msg content is " + data);
        // With no payload from either source there is nothing to route, so the activity closes at
        // once.
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }
        String extraStr;
        try {
            JSONObject json = new JSONObject(data);
            // org.json's optString returns "" when n_extras is absent, so the second parse below
            // then throws JSONException and the activity finishes in that catch.
            extraStr = json.optString(KEY_EXTRAS);
            BCLLog.d("MyMessageReceiver", extraStr);
            if (extraStr == null) {
                return;
            }
        } catch (JSONException e) {
            BCLLog.w(TAG, "parse notification error");
            finish();
            return;
        }

        try {
            JSONObject extraJson = new JSONObject(extraStr);
            // The opt getters default missing keys to "" or 0; a payload without alarmTypeId
            // therefore yields 0, which matches no routing branch below.
            String alarmId = extraJson.optString("id");
            int alarmTypeId = extraJson.optInt("alarmTypeId");
            String hostId = extraJson.optString("hostId");
            long callTime = extraJson.optLong("callTime");
            int channelNo = extraJson.optInt("channelNo");
            long alarmTime = extraJson.optLong("alarmUtcTime");
            int beforeAlarm = extraJson.optInt("beforeAlarm");
            int afterAlarm = extraJson.optInt("afterAlarm");
            int alarmSubTypeId = extraJson.optInt("alarmSubTypeId");
            BCLLog.i("QCM_DEVICE_CALL_MODEL", "[JPushMyReceiver]callTime = " + callTime + "---- alarmId = " + alarmId);

            // The app counts as not yet entered only when HMHomeActivity was never launched and
            // its static instance is also null.
            boolean isLaunchedActivity = ViewUtils.isLaunchedActivity(this, HMHomeActivity.class);
            if (!isLaunchedActivity && HMHomeActivity.getInstanceActivity() == null) {
                BCLLog.i("QCM_DEVICE_CALL_MODEL", "[JPushMyReceiver]Welcome");
                // 没有进入过HMHomeActivity页面，直接进入Welcome
                WelcomeProvider welcomeProvider = (WelcomeProvider) ARouter.getInstance().build("/launchmodule/service/WelcomeImpl").navigation();
                if (null != welcomeProvider) {
                    // The -1 fills a parameter slot for which the payload has no field; the
                    // activity finishes only after the welcome provider has taken over.
                    welcomeProvider.newTaskOpenWelcome(OpenClickActivity.this, alarmId, alarmTypeId, hostId, callTime, channelNo, -1, alarmTime, beforeAlarm, afterAlarm, alarmSubTypeId);
                    finish();
                }
                return;
            } else {
                // 停止报警语音
                EventBus.getDefault().post(new CLStopPlayMessage());

                // 设备呼叫页面已在前台时不再跳转
                if (alarmTypeId == 10021) {
                    // For type 10021, if the provider reports that the top activity is already the
                    // device call screen, the activity closes without navigating and without
                    // posting CLStopQuickCallMessage.
                    Activity activity = ActivityUtils.getTopActivity();
                    DeviceCallProvider deviceCallProvider = (DeviceCallProvider) ARouter.getInstance().build("/sytatix/service/provider/DeviceCallProviderImpl").navigation();
                    if (null != deviceCallProvider && deviceCallProvider.isDeviceCallActivity(activity)) {
                        finish();
                        return;
                    }
                }

                // 停止快速呼叫
                EventBus.getDefault().post(new CLStopQuickCallMessage());

                // 添加报警跳转页面逻辑
                if (alarmTypeId == 10001 ||
                        alarmTypeId == 10002 ||
                        alarmTypeId == 10003 ||
                        alarmTypeId == 10004 ||
                        alarmTypeId == 10007 ||
                        alarmTypeId == 8 ||
                        alarmTypeId == 10021 ||
                        alarmTypeId == 10020) {
                    ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").withString("alarmId", alarmId)
                            .withString("hostId", hostId)
                            .withInt("alarmTypeId", alarmTypeId)
                            .withInt("openType", 32)
                            .withLong("callTime", callTime)
                            .withInt("channelNo", channelNo)
                            .withLong("alarmUtcTime", alarmTime)
                            .withInt("beforeAlarm", beforeAlarm)
                            .withInt("afterAlarm", afterAlarm)
                            .withInt("alarmSubTypeId", alarmSubTypeId)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation(this);
                    finish();
                    BCLLog.i("QCM_DEVICE_CALL_MODEL", "[JPushMyReceiver]HM_HOMEACTIVITY");
                    return;
                }

                // Other types go to the alarm detail list only when an id was present; a missing
                // id parses as "", which skips navigation but still reaches finish below.
                if (!"".equals(alarmId)) {
                    //专门处理人脸
                    if (alarmTypeId == 15 || alarmTypeId == 7) {
                        ARouter.getInstance().build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity").withString("id", alarmId)
                                .withString("hostId", hostId)
                                .withLong("alarmUtcTime", alarmTime)
                                .withInt("beforeAlarm", beforeAlarm)
                                .withInt("afterAlarm", afterAlarm)
                                .withInt("alarmSubTypeId", alarmSubTypeId)
                                .withInt("fromType", 2)
                                .withBoolean("isFaceAlarm", true)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(this);
                    } else {
                        ARouter.getInstance().build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity").withString("id", alarmId)
                                .withString("hostId", hostId)
                                .withLong("alarmUtcTime", alarmTime)
                                .withInt("beforeAlarm", beforeAlarm)
                                .withInt("afterAlarm", afterAlarm)
                                .withInt("alarmSubTypeId", alarmSubTypeId)
                                .withInt("fromType", 2)
                                .withBoolean("isFaceAlarm", false)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(this);
                    }
                }
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        } catch (Exception e) {
            BCLLog.w(TAG, "parse notification error");
            finish();
        }
    }

    /**
     * 通过rom_type(sdk)字段判断是哪个平台的sdk
     */
    private String getPushSDKName(byte which) {
        // Unmatched values, including 7 and any negative byte, keep the "jpush" default; for
        // example, which = 8 returns "fcm" and which = 7 returns "jpush".
        String whichPushSDKName = "jpush";
        switch (which) {
            case 1:
                whichPushSDKName = "xiaomi";
                break;
            case 2:
                whichPushSDKName = "huawei";
                break;
            case 3:
                whichPushSDKName = "meizu";
                break;
            case 4:
                whichPushSDKName = "oppo";
                break;
            case 5:
                whichPushSDKName = "vivo";
                break;
            case 6:
                whichPushSDKName = "asus";
                break;
            case 8:
                whichPushSDKName = "fcm";
                break;
            default:
                break;
        }

        return whichPushSDKName;
    }
}
