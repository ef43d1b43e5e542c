/*
 * Stands in for the xpopup library (com.lxj.xpopup), which no registry here serves: how a popup's
 * content comes in. A popup that names none fades in at the centre.
 */
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /** Slides in from the right edge, and sits at the right. */
    TranslateFromRight,
    /** Slides up and fades in from the bottom edge, and sits at the bottom. */
    TranslateAlphaFromBottom
}
