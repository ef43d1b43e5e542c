package com.mobile.common.util;

import android.content.Context;
import android.util.Log;

import com.mobile.common.macro.AppMacro;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the app's log lines to a file for a problem report while log collection is on in the
 * local settings (read at the app's start and when the switch is changed).
 */
public class LogToFile {

	private static volatile File logFile;

	/** Collects into AppMacro's log file when the local settings say so, else stops. */
	public static void init(Context context) {
		logFile = CommonUtil.getCollectLogEnable(context) ? getLogFile() : null;
	}

	/** The file the lines are collected into. */
	public static File getLogFile() {
		return new File(AppMacro.LOG_MESSAGE_PATH, AppMacro.COLLECT_LOG_FILE_NAME);
	}

	/** Appends one log line with its time, while collecting. */
	public static synchronized void write(String tag, String msg) {
		File file = logFile;
		if (file == null) {
			return;
		}
		file.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(file, true)) {
			out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + tag + ": " + msg + "\n");
		} catch (IOException e) {
			Log.e("LogToFile", String.valueOf(e));
		}
	}

	public static void closeCollectLog() {
		logFile = null;
	}
}
