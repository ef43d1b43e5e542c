/*
 * Shows a fixed tip layout with a single confirm button. A caller may set a delegate through the
 * chained setDelegate before showing it.
 */
package com.LorsaLix.ipcconfig.widget;

import android.content.Context;

import com.LorsaLix.R;
import com.lxj.xpopup.core.BasePopupView;

/**
 * Tells how the device can be charged; its button closes it and tells the delegate.
 */
public class P2PV3DCMDeviceChargeMethodDescTipPopupView extends BasePopupView {

    public interface DCMDeviceChargeMethodDescTipPopupViewDelegate {
        void onClickConfirm();
    }

    private DCMDeviceChargeMethodDescTipPopupViewDelegate delegate;

    public P2PV3DCMDeviceChargeMethodDescTipPopupView(Context context) {
        super(context);
    }

    /**
     * Returns this so the call can be chained onto the popup's construction.
     */
    public P2PV3DCMDeviceChargeMethodDescTipPopupView setDelegate(DCMDeviceChargeMethodDescTipPopupViewDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.p2pv3_dcm_pop_charge_method_desc;
    }

    @Override
    protected void onCreate() {
        // The popup is dismissed before the delegate runs, and a null delegate just closes it.
        findViewById(R.id.tv_pop_confirm).setOnClickListener(v -> {
            dismiss();
            if (delegate != null) {
                delegate.onClickConfirm();
            }
        });
    }
}
