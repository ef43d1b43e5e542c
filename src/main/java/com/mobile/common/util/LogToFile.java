package com.mobile.common.util;

/**
 * The switch of writing the app's log to a file for a problem report.
 */
public class LogToFile {

	private static volatile boolean collecting;

	public static void closeCollectLog() {
		collecting = false;
	}
}
