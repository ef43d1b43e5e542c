/*
 * Stands in for the JPush Android client (cn.jpush.android), a push service that can't be had
 * here: the push service of this device. It keeps its state (stopped or not, the tags, the
 * alias, a registration id) in the app's preferences, and hands each tag operation's result to
 * the app's push receivers as a JPushMessageReceiver.ACTION_CALLBACK broadcast. No server is
 * reached.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static final String KEY_STOPPED = "stopped";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The id of this device at the push service, made once. */
    public static synchronized String getRegistrationID(Context context) {
        String id = prefs(context).getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    private static Set<String> tags(Context context) {
        return new LinkedHashSet<>(prefs(context).getStringSet(KEY_TAGS, new LinkedHashSet<String>()));
    }

    /** Replaces the tags of this device. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        Set<String> stored = tags == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(tags);
        prefs(context).edit().putStringSet(KEY_TAGS, stored).apply();
        sendTagResult(context, sequence, stored);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> stored = tags(context);
        if (tags != null) {
            stored.removeAll(tags);
        }
        prefs(context).edit().putStringSet(KEY_TAGS, stored).apply();
        sendTagResult(context, sequence, tags);
    }

    public static void cleanTags(Context context, int sequence) {
        prefs(context).edit().putStringSet(KEY_TAGS, new LinkedHashSet<String>()).apply();
        sendTagResult(context, sequence, null);
    }

    /** Sets the alias and the tags (each when not null) and tells the callback on the main thread. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (alias != null) {
            editor.putString(KEY_ALIAS, alias);
        }
        if (tags != null) {
            editor.putStringSet(KEY_TAGS, new LinkedHashSet<>(tags));
        }
        editor.apply();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
        }
    }

    private static void sendTagResult(Context context, int sequence, Set<String> tags) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION_CALLBACK)
                .setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_TAG)
                .putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence)
                .putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, 0);
        if (tags != null) {
            intent.putStringArrayListExtra(JPushMessageReceiver.EXTRA_TAGS, new ArrayList<>(tags));
        }
        context.sendBroadcast(intent);
    }
}
