/*
 * Logs the wake-up broadcast that an alarm sends; receiving it is what wakes the process, so
 * nothing more is done here.
 */
package com.mobile.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * @ClassName: WakeReceiver
 * @Description: WhiteService 的闹钟定时发出的唤醒广播：收到它时进程已被唤醒，只记下日志。
 */
public class WakeReceiver extends BroadcastReceiver {
	private static final String TAG = "WakeReceiver";
	/**
	 * 灰色保活的唤醒广播
	 */
	public static final String GRAY_WAKE_ACTION = "com.mobile.init.WakeReceiver.GRAY_WAKE_ACTION";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (GRAY_WAKE_ACTION.equals(intent.getAction())) {
			Log.i(TAG, "wake");
		}
	}
}
