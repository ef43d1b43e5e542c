package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AssSwitchButton extends View {

    public AssSwitchButton(Context context) {
        super(context);
    }

    public AssSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
