package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog showing a layout that its caller gives and fills.
 */
public class AssCustomDialog extends Dialog {

    public AssCustomDialog(Context context, int layoutId) {
        super(context);
        setContentView(layoutId);
    }

    public Dialog getDialog() {
        return this;
    }
}
