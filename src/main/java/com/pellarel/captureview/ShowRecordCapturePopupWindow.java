package com.pellarel.captureview;

import android.widget.PopupWindow;

public class ShowRecordCapturePopupWindow extends PopupWindow {
}
