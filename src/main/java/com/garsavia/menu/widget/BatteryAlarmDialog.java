/*
 * Builds the dialog's view in onCreate and wires its two buttons. Each button dismisses the dialog
 * before calling the listener: OK calls onOk and the power-settings button calls onCancel.
 */
package com.garsavia.menu.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.garsavia.R;

/**
 * Tells that a battery camera is low: OK closes it, the other button goes to its power settings.
 */
public class BatteryAlarmDialog extends Dialog {

    /**
     * May be null, in which case either button only dismisses.
     */
    private final DialogListener listener;

    public BatteryAlarmDialog(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rpm_battery_alarm_dialog_liveview);
        findViewById(R.id.rpm_battery_ok).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onOk();
            }
        });
        // The power-settings button reports through onCancel; there is no separate callback for
        // it.
        findViewById(R.id.rpm_battery_manage).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public interface DialogListener {
        void onOk();

        void onCancel();
    }
}
