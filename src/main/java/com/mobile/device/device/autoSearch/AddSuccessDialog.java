/*
 * Builds a white dialog in code: a list area filled by updateList, with a centred confirm text
 * below it. updateList can be called again at any time because it clears the old rows first. The
 * confirm tap dismisses the dialog and then, if a listener was given, passes this dialog to it.
 */
package com.mobile.device.device.autoSearch;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;

import java.util.List;

/**
 * The result of adding the devices found on the LAN: one row a device, added or not, and a button
 * that hands the dialog to the listener.
 */
public class AddSuccessDialog extends Dialog {
	private final LinearLayout list;
	private final OnSureListener listener;

	public interface OnSureListener {
		void onClick(Dialog dialog);
	}

	public AddSuccessDialog(Context context, int theme, OnSureListener listener) {
		super(context, theme);
		this.listener = listener;
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0xFFFFFFFF);
		// This padding and the minimum heights below are raw pixels, not dp.
		content.setPadding(32, 32, 32, 32);
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		content.addView(list);
		TextView sure = new TextView(context);
		sure.setText(R.string.cl_sure);
		sure.setGravity(Gravity.CENTER);
		sure.setMinHeight(96);
		sure.setTextColor(0xFF1E6FD9);
		// Dismiss runs before the listener, so the listener receives an already dismissed dialog;
		// with a null listener the tap only closes it.
		sure.setOnClickListener(v -> {
			dismiss();
			if (this.listener != null) {
				this.listener.onClick(this);
			}
		});
		content.addView(sure);
		setContentView(content);
	}

	public void updateList(List<HostAddState> hostAddStates) {
		// Clearing first keeps a second call from appending duplicate rows; an empty list leaves
		// only the confirm text.
		list.removeAllViews();
		for (HostAddState state : hostAddStates) {
			TextView row = new TextView(getContext());
			// Each row reads name, two spaces, then the success or failure string, e.g. "Cam1  "
			// plus the success text; failed rows are red.
			row.setText(state.getHostName() + "  " + getContext().getString(state.isAdded() ? R.string.device_lan_add_success : R.string.device_lan_add_failed));
			row.setTextColor(state.isAdded() ? 0xFF1F2329 : 0xFFE53935);
			row.setMinHeight(72);
			list.addView(row);
		}
	}
}
