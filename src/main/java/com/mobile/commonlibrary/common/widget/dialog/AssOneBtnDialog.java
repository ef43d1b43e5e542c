/*
 * A one-button notice on DialogViews: the button dismisses the dialog, then calls the listener if
 * there is one. A null or empty title or message hides its view.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.mobile.commonlibrary.R;

/**
 * A notice with one button: the title, the message and the button's text (the last may be left out).
 */
public class AssOneBtnDialog extends Dialog {

    public interface DialogListener {
        void onOk();
    }

    public AssOneBtnDialog(Context context, DialogListener listener, String title, String message) {
        // Without a button text, the OK string resource is used.
        this(context, listener, title, message, context.getString(R.string.cl_sure));
    }

    public AssOneBtnDialog(Context context, DialogListener listener, String title, String message, String button) {
        super(context);
        DialogViews views = new DialogViews(context);
        DialogViews.setText(views.title, title);
        DialogViews.setText(views.content, message);
        // Dismissing comes before the callback, so the listener sees the dialog already closing.
        views.addButton(button, 0xFF1976D2).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onOk();
            }
        });
        setContentView(views.root);
    }
}
