/*
 * Explains a permission request on DialogViews, with user agreement and privacy policy links
 * inserted between the message and the OK button. The links only call the listener and leave the
 * dialog open; OK dismisses it and then calls onOk.
 */
package com.mobile.commonlibrary.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.mobile.commonlibrary.R;

/**
 * Says why a permission is asked for, with links to the user agreement and the privacy policy,
 * and an OK that goes on to ask.
 */
public class PermissionGetDialog extends Dialog {

    public interface DialogListener {
        void onOk();

        void onClickUserArgment();

        void onClickPrivate();
    }

    /**
     * The listener is called without a null check on every tap, so callers must pass one.
     */
    public PermissionGetDialog(Context context, DialogListener listener, String content) {
        super(context);
        DialogViews views = new DialogViews(context);
        DialogViews.setText(views.title, context.getString(R.string.cl_get_permission_request));
        DialogViews.setText(views.content, content);
        TextView agreement = new TextView(context);
        agreement.setText(context.getString(R.string.cl_user_agreement));
        agreement.setTextColor(0xFF1976D2);
        agreement.setOnClickListener(v -> listener.onClickUserArgment());
        TextView privacy = new TextView(context);
        privacy.setText(context.getString(R.string.cl_privacy_policy));
        privacy.setTextColor(0xFF1976D2);
        privacy.setOnClickListener(v -> listener.onClickPrivate());
        // Index 2 puts the agreement after the message; the privacy link then goes at 3, pushing
        // the button row to index 4.
        views.root.addView(agreement, 2);
        views.root.addView(privacy, 3);
        // The only button, so it takes the whole row.
        views.addButton(context.getString(R.string.cl_sure), 0xFF1976D2).setOnClickListener(v -> {
            dismiss();
            listener.onOk();
        });
        setContentView(views.root);
    }
}
