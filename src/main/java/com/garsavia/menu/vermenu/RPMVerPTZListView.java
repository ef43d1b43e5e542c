package com.garsavia.menu.vermenu;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The PTZ panel of a camera (IPC) in portrait: the same buttons, shown by the camera's abilities,
 * with a close button that can be hidden.
 */
public class RPMVerPTZListView extends RPMVerPTZView {

    public RPMVerPTZListView(Context context) {
        super(context);
    }

    public RPMVerPTZListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCancelBtnVisible(boolean visible) {
        setCloseBtnVisible(visible);
    }
}
