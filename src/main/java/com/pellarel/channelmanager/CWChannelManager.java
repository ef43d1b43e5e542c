package com.pellarel.channelmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CWChannelManager extends FrameLayout {

    public CWChannelManager(Context context) {
        super(context);
    }

    public CWChannelManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
