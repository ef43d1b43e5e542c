/*
 * Shows a confirm or cancel tip. Each button dismisses the popup first, then calls the matching
 * delegate method if a delegate was set through the chained setDelegate.
 */
package com.LorsaLix.ipcconfig.widget;

import android.content.Context;

import com.LorsaLix.R;
import com.lxj.xpopup.core.BasePopupView;

/**
 * Asks before the device goes to ultra-low power mode: confirm or cancel, each closes it and
 * tells the delegate.
 */
public class P2PV3DCMDevicePowerModeTipPopupView extends BasePopupView {

    /**
     * One of these is called per button tap; the buttons are the only place the shown code calls
     * them.
     */
    public interface DCMDevicePowerModeTipPopupViewDelegate {
        void onClickConfirm();

        void onClickCancel();
    }

    private DCMDevicePowerModeTipPopupViewDelegate delegate;

    public P2PV3DCMDevicePowerModeTipPopupView(Context context) {
        super(context);
    }

    public P2PV3DCMDevicePowerModeTipPopupView setDelegate(DCMDevicePowerModeTipPopupViewDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.p2pv3_dcm_pop_power_mode_tip;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.tv_pop_confirm).setOnClickListener(v -> {
            // Dismissing first means the delegate runs while the popup is already closing.
            dismiss();
            if (delegate != null) {
                delegate.onClickConfirm();
            }
        });
        findViewById(R.id.tv_pop_cancel).setOnClickListener(v -> {
            // A null delegate makes cancel only close the popup.
            dismiss();
            if (delegate != null) {
                delegate.onClickCancel();
            }
        });
    }
}
