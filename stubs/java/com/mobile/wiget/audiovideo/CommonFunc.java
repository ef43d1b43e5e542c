/*
 * Stand-in for the renderer's helper (com.mobile.wiget.audiovideo.CommonFunc): a plain replacement,
 * not the native code. It works out where screen index of count equal screens (a square grid:
 * 1, 4, 9, 16 …) lies in the surface.
 */
package com.mobile.wiget.audiovideo;

import android.graphics.Rect;

public class CommonFunc {
    public static int getShowRect(int index, int count, Rect surface, Rect dst) {
        if (surface == null || dst == null || count <= 0 || index < 0 || index >= count) {
            return -1;
        }
        int side = (int) Math.ceil(Math.sqrt(count));
        int w = surface.width() / side;
        int h = surface.height() / side;
        dst.left = surface.left + (index % side) * w;
        dst.top = surface.top + (index / side) * h;
        dst.right = dst.left + w;
        dst.bottom = dst.top + h;
        return 0;
    }
}
