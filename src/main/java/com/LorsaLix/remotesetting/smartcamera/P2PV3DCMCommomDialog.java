package com.LorsaLix.remotesetting.smartcamera;

import android.content.Context;

import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;

/**
 * The P2P V3 module's confirm dialog: the modules' common one (a text, cancel and sure; sure goes
 * to the OnCloseListener).
 */
public class P2PV3DCMCommomDialog extends CommomDialog {

    public P2PV3DCMCommomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
