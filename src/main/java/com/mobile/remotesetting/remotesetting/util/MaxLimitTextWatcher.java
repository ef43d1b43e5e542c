package com.mobile.remotesetting.remotesetting.util;

import android.widget.EditText;

/**
 * The remote-setting module's name for {@link com.mobile.common.util.MaxLimitTextWatcher}: keeps
 * an EditText's text within a length.
 */
public class MaxLimitTextWatcher extends com.mobile.common.util.MaxLimitTextWatcher {

	public MaxLimitTextWatcher(EditText editText, int maxLength) {
		super(editText, maxLength);
	}
}
