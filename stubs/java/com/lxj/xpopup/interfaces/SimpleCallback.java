/*
 * Stands in for the xpopup library (com.lxj.xpopup): the callbacks of one popup, called when it
 * has come on screen and when it has gone; a caller overrides the ones it needs.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback {
    public void onShow(BasePopupView popupView) {
    }

    public void onDismiss(BasePopupView popupView) {
    }
}
