package com.pellarel.captureview;

import android.widget.PopupWindow;

public class ShowCapturePopupWindow extends PopupWindow {
}
