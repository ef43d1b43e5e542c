package com.pellarel.timeshaft;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CWTimeShaft extends View {

    public CWTimeShaft(Context context) {
        super(context);
    }

    public CWTimeShaft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
