/*
 * Stands in for the JPush Android client (cn.jpush.android), a push service that can't be had
 * here: its side that a push sent to this device reaches. Like the client, it shows a
 * notification push itself (a tap broadcasts NOTIFICATION_OPENED) and then tells the app's
 * receivers (NOTIFICATION_RECEIVED), each with the push's title, text and JSON extras; while
 * the app's notifications are off it shows none and calls the receivers' onNotifyMessageUnShow.
 * A stopped push service (JPushInterface.stopPush) gets nothing.
 */
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

public final class PushDelivery {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    private static final String CHANNEL = "jpush_notification";
    private static int lastId;

    private PushDelivery() {
    }

    /** A notification push arrives; returns the id of the notification shown, 0 when none is. */
    public static synchronized int notification(Context context, String title, String alert, String extras) {
        if (JPushInterface.isPushStopped(context)) {
            return 0;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!manager.areNotificationsEnabled()) {
            context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_CALLBACK).setPackage(context.getPackageName())
                    .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_NOTIFY_UNSHOW)
                    .putExtra(JPushMessageReceiver.EXTRA_NOTIFICATION_EXTRAS, extras));
            return 0;
        }
        int id = ++lastId;
        Intent push = new Intent().setPackage(context.getPackageName()).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extras).putExtra(EXTRA_NOTIFICATION_ID, id);
        PendingIntent tap = PendingIntent.getBroadcast(context, id, new Intent(push).setAction(ACTION_NOTIFICATION_OPENED),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        manager.notify(id, builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title)
                .setContentText(alert).setContentIntent(tap).setAutoCancel(true).build());
        context.sendBroadcast(push.setAction(ACTION_NOTIFICATION_RECEIVED));
        return id;
    }
}
