/*
 * Registers push-notification tags with the JPush SDK according to the app's alarm-push setting,
 * and retries tag or alias requests that fail with code 6002. setJPushHostsTags chooses between
 * stopping push, clearing tags, or posting the tag set to mHandler, whose handleMessage calls
 * JPushInterface.setAliasAndTags with one of the two callbacks. On code 6002 each callback
 * re-posts its own message to the same handler after a delay, so retries loop through
 * handleMessage until another code comes back or the network is down. The context in con is shared
 * by the callbacks and the handler, and setJPushHostsTags stores it before posting anything.
 */
package com.mobile.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.mobile.common.util.L;
import com.mobile.common.util.OSHelper;
import com.mobile.common.vo.SystemConfig;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;

import java.util.Set;

public class JPushRegister {

	private static final String TAG = "JPush";

	/**
	 * Context read by both callbacks and the handler; it stays null until a setJPushHostsTags call
	 * gets past the stop-push check.
	 */
	private Context con = null;

	/**
	 * 设置别名的返回实体
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs = "";
			switch (code) {
			case 0:
				logs = "Set alias success";
				Log.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				// Retries only while a connected default network exists, otherwise the request is
				// dropped after logging; the retry waits 30,000 ms and carries the alias as the
				// message object so handleMessage can resend it.
				if (isConnected(con)) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 30);
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
			showToast(logs, con);
		}
	};

	/**
	 * 设置标签的返回实体
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs = "";
			switch (code) {
			case 0:
				logs = "Set tag success";
				Log.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (isConnected(con)) {
					// Same retry as for the alias, but the message carries the tag set, which
					// handleMessage casts back to Set<String>.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 30);
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
			showToast(logs, con);
		}
	};

	private static final int MSG_SET_ALIAS = 1001;

	private static final int MSG_SET_TAGS = 1002;
	/**
	 * 句柄
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Built with the no-argument Handler constructor, so messages run on the looper of the
			// thread that created this object; each case sends only one of alias or tags and
			// passes null for the other.
			switch (msg.what) {

			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(con, (String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				Log.d(TAG, "Set tags in handler.");
				JPushInterface.setAliasAndTags(con, null, (Set<String>) msg.obj, mTagsCallback);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * 设置推送标签
	 */
	public void setJPushHostsTags(Context context, Set<String> sets) {
		if (context == null) {
			return;
		}
		
		// When OSHelper.getBound() is non-empty and AreaUtils.isCN() is true, push is stopped
		// outright and no tags are sent; con is not updated on this path.
		if (OSHelper.getBound() != null && !"".equals(OSHelper.getBound())) {
			if (AreaUtils.isCN()) {
				JPushInterface.stopPush(InitApplication.getInstance());
				return;
			}
		}
		
		con = context;
		// 当报警推送控制信息为false，清空标签
		SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
		// Without a system config the tags are cleared; the 1 passed to cleanTags is the request
		// sequence number.
		if (null == sysConfig) {
			L.e("sysConfig == null");
			JPushInterface.cleanTags(context, 1);
			return;
		}

		// An empty set clears tags instead of sending an empty list; sets must not be null because
		// size() is called on it.
		if (sets.size() == 0) {
			JPushInterface.cleanTags(context, 1);
			return;
		}

		// Only an alarm-push value of 1 sends tags, any other value clears them; if push was
		// stopped earlier it is resumed and leftover notifications are cleared before the tags are
		// posted.
		if (sysConfig.getAlarm_push() == 1) {
			if (JPushInterface.isPushStopped(context)) {
				JPushInterface.resumePush(context);
				JPushInterface.clearAllNotifications(context);
			}

			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, sets));

		} else {
			JPushInterface.cleanTags(context, 1);
		}

	}

	/**
	 * 网络判定
	 */
	public static boolean isConnected(Context context) {
		// Returns true only when an active network exists and reports connected; a null
		// NetworkInfo means there is no default network.
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();

		return (info != null && info.isConnected());
	}

	public static final String MESSAGE_RECEIVED_ACTION = "com.mobile.DranonixLink.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public void showToast(final String toast, final Context context) {
	}

	public static class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts with MESSAGE_RECEIVED_ACTION are handled, by logging their message
			// and extras strings; other actions are ignored.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				Log.d(TAG, "KEY_MESSAGE: " + intent.getStringExtra(KEY_MESSAGE) + " KEY_EXTRAS: "
						+ intent.getStringExtra(KEY_EXTRAS));
			}
		}
	}

}
