package com.mobile.common.util;

import android.content.Context;
import android.widget.EditText;

/**
 * Shows a message about a field that holds a bad value, as the field's error.
 */
public class ShowMessage {

	private final Context context;
	private EditText field;

	public ShowMessage(Context context) {
		this.context = context;
	}

	/** The field that the next message is about. */
	public void showMessage(EditText field) {
		this.field = field;
		field.requestFocus();
	}

	public void setMessageText(String text) {
		if (field != null) {
			field.setError(text);
		} else {
			T.showShort(context, text);
		}
	}
}
