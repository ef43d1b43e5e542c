/*
 * Hosts a vertical PTZ panel, built in code, as the popup's content and forwards each setter to it
 * unchanged. The delegate set here is handed to the panel as well, so the panel's own buttons and
 * this popup's dismissal report to the same object.
 */
package com.garsavia.menu.midmenu;

import android.content.Context;
import android.graphics.Color;

import com.garsavia.menu.vermenu.RPMVerPTZView;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;

import razerdp.basepopup.BasePopupWindow;

/**
 * The PTZ panel as a popup beside the video in landscape; it tells the delegate when it closes.
 */
public class RPMPTZView extends BasePopupWindow {

    private final RPMVerPTZView panel;
    private PTZRockerViewDelegate delegate;

    public RPMPTZView(Context context, int width, int height, boolean isHor) {
        super(context, width, height);
        panel = new RPMVerPTZView(context);
        setContentView(panel);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setPTZRockerViewDelegate(PTZRockerViewDelegate delegate) {
        this.delegate = delegate;
        // Both get the same object, which the interface below allows because it extends the
        // panel's delegate.
        panel.setPTZRockerViewDelegate(delegate);
    }

    @Override
    public void onDismiss() {
        // The base dismissal runs first, then the delegate learns the panel is gone; with no
        // delegate, closing reports nothing.
        super.onDismiss();
        if (delegate != null) {
            delegate.onDismissPTZ();
        }
    }

    public void setBtnsVisible(TDPtzAbilityInfo info) {
        panel.setBtnsVisible(info);
    }

    public void active3DBtn(boolean active) {
        panel.active3DBtn(active);
    }

    public void set3DBtnEnable(boolean enable) {
        panel.set3DBtnEnable(enable);
    }

    public void setPresetBtnEnable(boolean enable) {
        panel.setPresetBtnEnable(enable);
    }

    public void setCruiseBtnEnable(boolean enable) {
        panel.setCruiseBtnEnable(enable);
    }

    public void setFocusBtnEnable(boolean enable) {
        panel.setFocusBtnEnable(enable);
    }

    public void setResetBtnEnable(boolean enable) {
        panel.setResetBtnEnable(enable);
    }

    public void setWiperBtnEnable(boolean enable) {
        panel.setWiperBtnEnable(enable);
    }

    public void setVideoBlockState(boolean open) {
        panel.setVideoBlockState(open);
    }

    /**
     * Adds no methods; it only lets one implementation serve both this popup and the panel.
     */
    public interface PTZRockerViewDelegate extends RPMVerPTZView.PTZRockerViewDelegate {
    }
}
