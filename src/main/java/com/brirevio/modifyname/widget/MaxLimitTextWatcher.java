package com.brirevio.modifyname.widget;

import android.widget.EditText;

/**
 * The user module's name for the watcher that cuts a field to its longest length: the app's
 * MaxLimitTextWatcher.
 */
public class MaxLimitTextWatcher extends com.mobile.common.util.MaxLimitTextWatcher {

    public MaxLimitTextWatcher(EditText editText, int maxLength) {
        super(editText, maxLength);
    }
}
