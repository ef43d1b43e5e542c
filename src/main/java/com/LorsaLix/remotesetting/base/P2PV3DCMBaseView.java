package com.LorsaLix.remotesetting.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The P2P V3 module's view base: the remote-setting view base (inflate, find views, add
 * listeners from the constructor; clicks go to onClickListener; a delegate set by the controller).
 */
public abstract class P2PV3DCMBaseView extends com.mobile.remotesetting.remotesetting.base.BaseView {

    public P2PV3DCMBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
