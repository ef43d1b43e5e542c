/*
 * Asks for a password in a masked text field placed under the title, with Cancel and OK built on
 * DialogViews. Both buttons dismiss first; OK then passes the typed text to the listener, and
 * Cancel calls onCancel.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.mobile.commonlibrary.R;

/**
 * Asks for the password that decrypts an encrypted video; OK hands on what was typed.
 */
public class DecrpyAlertDialog extends Dialog {

    public interface DialogListener {
        void onOk(String password);

        void onCancel();
    }

    public DecrpyAlertDialog(Context context, DialogListener listener) {
        super(context);
        DialogViews views = new DialogViews(context);
        DialogViews.setText(views.title, context.getString(R.string.cl_decrypt_title));
        // The message view is unused here; the input field takes its place.
        views.content.setVisibility(android.view.View.GONE);
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Index 1 puts the field after the title and ahead of the hidden message and the button
        // row.
        views.root.addView(input, 1);
        views.addButton(context.getString(R.string.cl_cancel), 0xFF757575).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        views.addButton(context.getString(R.string.cl_sure), 0xFF1976D2).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // The text is read at click time, after dismissing; nothing checks whether it is
                // empty.
                listener.onOk(input.getText().toString());
            }
        });
        setContentView(views.root);
    }
}
