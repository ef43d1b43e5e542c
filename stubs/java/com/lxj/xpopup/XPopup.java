/*
 * Stands in for the xpopup library (com.lxj.xpopup), which no registry here serves: the builder
 * that sets a popup's options and hands them to the popup view that the caller made.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final PopupInfo info = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** Puts the popup right under this view instead of by its animation's edge. */
        public Builder atView(View view) {
            info.atView = view;
            return this;
        }

        /** Dims what lies under the popup. */
        public Builder hasShadowBg(boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg;
            return this;
        }

        /** Lets a touch outside the popup's content reach the views under it. */
        public Builder isClickThrough(boolean isClickThrough) {
            info.isClickThrough = isClickThrough;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            info.dismissOnTouchOutside = dismiss;
            return this;
        }

        /** Takes focus on show, so the back key dismisses the popup. */
        public Builder isRequestFocus(boolean requestFocus) {
            info.isRequestFocus = requestFocus;
            return this;
        }

        /** Focuses the content's first text field and opens the keyboard on show. */
        public Builder autoOpenSoftInput(boolean open) {
            info.autoOpenSoftInput = open;
            return this;
        }

        /** Drops the content on dismiss; the next show inflates it again. */
        public Builder isDestroyOnDismiss(boolean destroy) {
            info.isDestroyOnDismiss = destroy;
            return this;
        }

        /** Popups here are never dragged away: only false is asked for. */
        public Builder enableDrag(boolean enableDrag) {
            return this;
        }

        /** Popups here stay where they are when the keyboard opens: only false is asked for. */
        public Builder moveUpToKeyboard(boolean moveUp) {
            return this;
        }

        /** Popups here close only by dismiss, a touch outside or back: only false is asked for. */
        public Builder autoDismiss(boolean autoDismiss) {
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            info.maxWidth = maxWidth;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            info.maxHeight = maxHeight;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            info.popupAnimation = animation;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            info.callback = callback;
            return this;
        }

        /** Gives the options to the popup and returns it, not shown yet. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setPopupInfo(info);
            return popupView;
        }
    }
}
