package com.mobile.common.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Questions about the app's own activities.
 */
public class ViewUtils {

	/** Whether an activity of the given class is at the bottom or the top of one of the app's tasks. */
	public static boolean isLaunchedActivity(Context context, Class<?> clazz) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<ActivityManager.AppTask> tasks = am.getAppTasks();
		if (tasks == null) {
			return false;
		}
		for (ActivityManager.AppTask task : tasks) {
			ComponentName base = task.getTaskInfo().baseActivity;
			ComponentName top = task.getTaskInfo().topActivity;
			if ((base != null && base.getClassName().equals(clazz.getName()))
					|| (top != null && top.getClassName().equals(clazz.getName()))) {
				return true;
			}
		}
		return false;
	}
}
