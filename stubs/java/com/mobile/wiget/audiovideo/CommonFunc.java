package com.mobile.wiget.audiovideo;

import android.graphics.Rect;

/**
 * Stand-in for the device SDK (com.mobile.wiget.audiovideo): a plain replacement that lets the app's code run; no device is reached.
 */
public class CommonFunc {
    public int getShowRect(int arg0, int arg1, Rect arg2, Rect arg3) { return 0; }
}
