package com.mobile.device.remotesetting.smartcamera;

import android.content.Context;

/**
 * CommomDialog : the app module's common dialog, the same dialog as the remote-setting module's
 * (title, optional title info, a cancel and an ok button; the ok button calls OnCloseListener).
 */
public class CommomDialog extends com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog {

	public CommomDialog(Context context) {
		super(context);
	}

	public CommomDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public CommomDialog(Context context, int theme, String content) {
		super(context, theme, content);
	}

	public CommomDialog(Context context, int themeResId, String content,
			OnCloseListener listener) {
		super(context, themeResId, content, listener);
	}
}
