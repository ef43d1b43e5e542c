package com.mobile.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A dialog with one confirm button; a tap hands the dialog to the listener, which checks its
 * own fields and closes it.
 */
public class TipDialog extends Dialog {

	public interface OnSureListener {
		void onClick(Dialog dlg);
	}

	public TipDialog(final Context context, int theme, final OnSureListener listener) {
		super(context, theme);
		TextView sure = new TextView(context);
		sure.setText(android.R.string.ok);
		sure.setGravity(Gravity.CENTER);
		int pad = DensityUtil.dip2px(context, 16);
		sure.setPadding(pad, pad, pad, pad);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(TipDialog.this);
				}
			}
		});
		setContentView(sure);
	}
}
