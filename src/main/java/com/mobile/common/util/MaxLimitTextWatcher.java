package com.mobile.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a field to at most maxLength characters: what is typed past the limit is cut off.
 */
public class MaxLimitTextWatcher implements TextWatcher {

	private final EditText editText;
	private final int maxLength;

	public MaxLimitTextWatcher(EditText editText, int maxLength) {
		this.editText = editText;
		this.maxLength = maxLength;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLength) {
			s.delete(maxLength, s.length());
			editText.setSelection(s.length());
		}
	}
}
