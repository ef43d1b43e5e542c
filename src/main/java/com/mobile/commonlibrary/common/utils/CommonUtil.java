package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.Utils;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The user's play and notice settings, and the date texts of the playback screens.
 */
public class CommonUtil {
    private static final String PREFS = "CommonUtil";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** the fragments ask before they are attached (a pager's first page): then the application's */
    private static SharedPreferences prefs(Context context) {
        return (context == null ? Utils.getApp() : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setGestureLock(Context context, boolean on) {
        prefs(context).edit().putBoolean("gestureLock", on).apply();
    }

    public static boolean isVideoSoundPlay(Context context) {
        return prefs(context).getBoolean("videoSoundPlay", true);
    }

    public static boolean isAutoplay(Context context) {
        return prefs(context).getBoolean("autoplay", true);
    }

    public static boolean isShowSecurity(Context context) {
        return prefs(context).getBoolean("showSecurity", false);
    }

    public static void setShowSecurity(Context context, boolean show) {
        prefs(context).edit().putBoolean("showSecurity", show).apply();
    }

    /** 0 shows neither, 1 the watermark, 2 the channel caption (as the user chose). */
    public static int getWaterMarkOrChannelCaptionStatus(Context context) {
        return prefs(context).getInt("waterMarkOrCaption", 0);
    }

    public static void setWaterMarkOrChannelCaptionStatus(Context context, int status) {
        prefs(context).edit().putInt("waterMarkOrCaption", status).apply();
    }

    public static void savePlayBackType(Context context, String deviceId, int playBackType) {
        prefs(context).edit().putInt("playBackType_" + deviceId, playBackType).apply();
    }

    public static void saveStartUpLogEnable(Context context, boolean enable) {
        prefs(context).edit().putBoolean("startUpLog", enable).apply();
    }

    public static void saveCollectLogEnable(Context context, boolean enable) {
        prefs(context).edit().putBoolean("collectLog", enable).apply();
    }

    /** Whether the user was already asked to allow notifications. */
    public static boolean requestNoticePermission(Context context) {
        return prefs(context).getBoolean("requestNoticePermission", false);
    }

    public static void setRequestNoticePermission(Context context, boolean asked) {
        prefs(context).edit().putBoolean("requestNoticePermission", asked).apply();
    }

    /** Whether the prompt to turn on a device's notices was already shown. */
    public static boolean isDeviceNoticePrompt(Context context) {
        return prefs(context).getBoolean("deviceNoticePrompt", false);
    }

    public static void setDeviceNoticePrompt(Context context, boolean shown) {
        prefs(context).edit().putBoolean("deviceNoticePrompt", shown).apply();
    }

    /** Whether the app may show notifications. */
    public static boolean checkNotifySetting(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static String timeToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(time);
    }

    public static String format(long time, String pattern) {
        return timeToString(time, pattern);
    }

    /** A length of time in seconds as "HH:mm:ss". */
    public static String timeToDataEx(long seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /** "yyyy-MM-dd HH:mm:ss" to a calendar; now when the text can't be read. */
    public static Calendar calendarFromString(String text) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(DATE_TIME, Locale.ENGLISH).parse(text));
        } catch (ParseException | NullPointerException e) {
            // now
        }
        return calendar;
    }

    public static String CalendarToString(Calendar calendar) {
        return calendar == null ? "" : timeToString(calendar.getTimeInMillis(), DATE_TIME);
    }

    public static boolean isUTF8(byte[] bytes) {
        try {
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }
}
