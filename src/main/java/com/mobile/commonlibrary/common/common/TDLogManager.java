package com.mobile.commonlibrary.common.common;

import android.content.Context;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's operation log: each entry is written to a log file in the app's files (kept inside
 * the app) and to the log; an account action also goes to the account's log on the server.
 */
public class TDLogManager {
    private static final String TAG = "TDLogManager";
    private static final String LOG_FILE = "operation.log";
    private static final TDLogManager INSTANCE = new TDLogManager();

    public static TDLogManager getInstance() {
        return INSTANCE;
    }

    private synchronized void write(Context context, String line) {
        String entry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()) + " " + line;
        BCLLog.i(TAG, entry);
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), LOG_FILE), true)) {
            out.write(entry + "\n");
        } catch (Exception e) {
            BCLLog.e(TAG, "log not written: " + e);
        }
    }

    /** A login (or other account) action and its result. */
    public void uploadAuthActionLog(Context context, boolean success, String detail, String userName, int type, String title) {
        write(context, title + " type=" + type + " user=" + userName + " success=" + success + " " + detail);
        String userId = LoginUtils.getUserId(context);
        if (!userId.isEmpty()) {
            TDDataSDK.getInstance().addUserLog(userId, title, detail);
        }
    }

    /** A push message asked for the logs: which ones. */
    public void jPushMessageUploadLog(Context context, int actionLog, int log, int startLog) {
        write(context, "push log request action=" + actionLog + " log=" + log + " start=" + startLog);
    }
}
