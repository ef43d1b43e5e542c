package com.mobile.device.device.zxing.qrcode;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The scan box over a QR code scanner's preview, with the tip under it.
 */
public class ScanBoxView extends TextView {

    public ScanBoxView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public String getTipText() {
        return getText().toString();
    }

    public void setTipText(String tipText) {
        setText(tipText);
    }
}
