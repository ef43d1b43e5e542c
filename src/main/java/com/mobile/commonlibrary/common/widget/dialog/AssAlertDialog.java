/*
 * Builds a question dialog from DialogViews, picking the title, message and button texts from how
 * many strings are given. Both buttons dismiss first, then call whatever listener the field holds
 * at click time, so setListener also works after construction. A null or empty title or message
 * hides its view.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import com.mobile.commonlibrary.R;

/**
 * A question with Cancel and OK. The texts are, by their count: the message; the title and the
 * message; or the title, the message, the cancel text and the OK text.
 */
public class AssAlertDialog extends Dialog {
    private DialogListener listener;
    private final DialogViews views;

    public interface DialogListener {
        void onOk();

        void onCancel();
    }

    public AssAlertDialog(Context context, DialogListener listener, String... texts) {
        super(context);
        this.listener = listener;
        views = new DialogViews(context);
        // Example: ("T", "M") gives title T, message M and the default Cancel and OK texts; ("M")
        // alone gives no title; no strings at all hide both views.
        String title = texts.length >= 2 ? texts[0] : null;
        String message = texts.length == 1 ? texts[0] : texts.length >= 2 ? texts[1] : null;
        String cancel = texts.length >= 3 ? texts[2] : context.getString(R.string.cl_cancel);
        // With three strings only the cancel text is replaced; OK keeps its default.
        String ok = texts.length >= 4 ? texts[3] : context.getString(R.string.cl_sure);
        DialogViews.setText(views.title, title);
        DialogViews.setText(views.content, message);
        Button cancelButton = views.addButton(cancel, 0xFF757575);
        Button okButton = views.addButton(ok, 0xFF1976D2);
        cancelButton.setOnClickListener(v -> {
            dismiss();
            // The field is read at click time rather than the captured argument, so a later
            // setListener takes effect.
            if (this.listener != null) {
                this.listener.onCancel();
            }
        });
        okButton.setOnClickListener(v -> {
            dismiss();
            if (this.listener != null) {
                this.listener.onOk();
            }
        });
        setContentView(views.root);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the message; null or empty hides it, other text shows it again.
     */
    public void setContextText(String text) {
        DialogViews.setText(views.content, text);
    }
}
