/*
 * Stands in for the JPush Android client (cn.jpush.android), a push service that can't be had
 * here: the base of the app's push receiver. It takes the broadcasts that the push service here
 * sends (ACTION_CALLBACK, the callback named by EXTRA_KIND and its data in the extras below) and
 * calls the matching method; a subclass overrides the ones it needs.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_CALLBACK = "cn.jpush.android.intent.RECEIVER_CALLBACK";
    public static final String EXTRA_KIND = "kind";

    /** EXTRA_KIND values, one per callback. */
    public static final String KIND_TAG = "tag";
    public static final String KIND_CHECK_TAG = "check_tag";
    public static final String KIND_ALIAS = "alias";
    public static final String KIND_MOBILE_NUMBER = "mobile_number";
    public static final String KIND_NOTIFICATION_SETTINGS = "notification_settings";
    public static final String KIND_NOTIFY_UNSHOW = "notify_unshow";
    public static final String KIND_IN_APP_SHOW = "in_app_show";
    public static final String KIND_COMMAND = "command";

    /** Extras of the operation results (JPushMessage). */
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_CHECK_TAG = "check_tag";
    public static final String EXTRA_CHECK_STATE = "check_state";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_MOBILE_NUMBER = "mobile_number";
    /** Extras of the notification settings check. */
    public static final String EXTRA_IS_ON = "is_on";
    public static final String EXTRA_SOURCE = "source";
    /** Extra of a notification (NotificationMessage.notificationExtras), JSON text. */
    public static final String EXTRA_NOTIFICATION_EXTRAS = "notification_extras";
    /** Extras of a command (CmdMessage): its code and its bundle. */
    public static final String EXTRA_CMD = "cmd";
    public static final String EXTRA_CMD_EXTRA = "cmd_extra";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_CALLBACK.equals(intent.getAction())) {
            return;
        }
        // Only these kinds are dispatched, and each comes from a broadcast that this code base
        // sends itself. The library's receiver also has callbacks such as onMessage,
        // onNotifyMessageArrived, onNotifyMessageOpened and onRegister, which this stub neither
        // declares nor calls.
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (KIND_TAG.equals(kind)) {
            onTagOperatorResult(context, operatorResult(intent));
        } else if (KIND_CHECK_TAG.equals(kind)) {
            onCheckTagOperatorResult(context, operatorResult(intent));
        } else if (KIND_ALIAS.equals(kind)) {
            onAliasOperatorResult(context, operatorResult(intent));
        } else if (KIND_MOBILE_NUMBER.equals(kind)) {
            onMobileNumberOperatorResult(context, operatorResult(intent));
        } else if (KIND_NOTIFICATION_SETTINGS.equals(kind)) {
            onNotificationSettingsCheck(context, intent.getBooleanExtra(EXTRA_IS_ON, false),
                    intent.getIntExtra(EXTRA_SOURCE, 0));
        } else if (KIND_NOTIFY_UNSHOW.equals(kind)) {
            onNotifyMessageUnShow(context, notification(intent));
        } else if (KIND_IN_APP_SHOW.equals(kind)) {
            onInAppMessageShow(context, notification(intent));
        } else if (KIND_COMMAND.equals(kind)) {
            CmdMessage message = new CmdMessage();
            message.cmd = intent.getIntExtra(EXTRA_CMD, 0);
            message.extra = intent.getBundleExtra(EXTRA_CMD_EXTRA);
            onCommandResult(context, message);
        }
    }

    private static JPushMessage operatorResult(Intent intent) {
        JPushMessage message = new JPushMessage();
        message.setSequence(intent.getIntExtra(EXTRA_SEQUENCE, 0));
        message.setErrorCode(intent.getIntExtra(EXTRA_ERROR_CODE, 0));
        ArrayList<String> tags = intent.getStringArrayListExtra(EXTRA_TAGS);
        message.setTags(tags == null ? null : new LinkedHashSet<>(tags));
        message.setCheckTag(intent.getStringExtra(EXTRA_CHECK_TAG));
        message.setTagCheckStateResult(intent.getBooleanExtra(EXTRA_CHECK_STATE, false));
        message.setAlias(intent.getStringExtra(EXTRA_ALIAS));
        message.setMobileNumber(intent.getStringExtra(EXTRA_MOBILE_NUMBER));
        return message;
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = intent.getStringExtra(EXTRA_NOTIFICATION_EXTRAS);
        return message;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
    }

    public void onInAppMessageShow(Context context, NotificationMessage notificationMessage) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
