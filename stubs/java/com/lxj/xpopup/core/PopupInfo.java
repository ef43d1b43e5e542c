/*
 * Stands in for the xpopup library (com.lxj.xpopup): the options that XPopup.Builder gathers for
 * one popup.
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class PopupInfo {
    public View atView;
    public boolean hasShadowBg = true;
    public boolean isClickThrough;
    public boolean dismissOnTouchOutside = true;
    public boolean isRequestFocus = true;
    public boolean autoOpenSoftInput;
    public boolean isDestroyOnDismiss;
    public int maxWidth;
    public int maxHeight;
    public PopupAnimation popupAnimation;
    public SimpleCallback callback;
}
