package com.mobile.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mobile.common.macro.AppMacro;

/**
 * The app module's name for {@link com.mobile.commonlibrary.common.utils.TDShareManager}, which
 * also sends a picture straight to WeChat, WeChat moments or QQ.
 */
public class TDShareManager extends com.mobile.commonlibrary.common.utils.TDShareManager {
	private final Context context;

	public TDShareManager(Context context) {
		super(context);
		this.context = context;
	}

	/** Sends the file (of a MIME type such as "image/*") to the share target AppMacro.SHARE_WECHAT, SHARE_WECHAT_FRIEND or SHARE_WECHAT_QQ. */
	public void shareImage(int shareType, String path, String type) {
		ComponentName target;
		if (shareType == AppMacro.SHARE_WECHAT) {
			target = new ComponentName(AppMacro.PACKAGE_WETCHAT, AppMacro.ACTIVITY_NAME_WECHAT);
		} else if (shareType == AppMacro.SHARE_WECHAT_FRIEND) {
			target = new ComponentName(AppMacro.PACKAGE_WETCHAT, AppMacro.ACTIVITY_NAME_WECHAT_FRIEND);
		} else {
			target = new ComponentName(AppMacro.PACKAGE_QQ, AppMacro.ACTIVITY_NAME_QQ);
		}
		Intent send = new Intent(Intent.ACTION_SEND).setType(type).setComponent(target)
				.putExtra(Intent.EXTRA_STREAM, uriOf(path))
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(send);
	}
}
