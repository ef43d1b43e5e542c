package com.mobile.device.device.smartcamera;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that activates a smart camera found on the Wi-Fi; its screen listens to it through
 * OnCloseListener (the password typed, or the dialog closed).
 */
public class ActivateDialog extends Dialog {

    public ActivateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnCloseListener {
        /** the activate button, with the password typed */
        void onClickActivateDevice(Dialog dialog, String password);

        /** the dialog closed without activating */
        void hiddenDiallog();
    }
}
