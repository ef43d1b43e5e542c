package com.dranonix.bcweditablemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BCWEditableMenuView extends FrameLayout {

    public BCWEditableMenuView(Context context) {
        super(context);
    }

    public BCWEditableMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
