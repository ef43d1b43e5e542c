package com.LorsaLix.remotesetting.util;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.remotesetting.remotesetting.util.TouchImageView;

/**
 * A picture that can be zoomed and moved with the fingers; a single tap goes to its delegate.
 */
public class P2PV3DCMTouchImageView extends TouchImageView {

    public P2PV3DCMTouchImageView(Context context) {
        super(context);
    }

    public P2PV3DCMTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
