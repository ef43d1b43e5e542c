package com.LorsaLix.remotesetting.util;

import android.widget.EditText;

import com.mobile.remotesetting.remotesetting.util.MaxLimitTextWatcher;

/**
 * Keeps an edit field within a number of characters.
 */
public class P2PV3DCMMaxLimitTextWatcher extends MaxLimitTextWatcher {

    public P2PV3DCMMaxLimitTextWatcher(EditText editText, int maxLength) {
        super(editText, maxLength);
    }
}
