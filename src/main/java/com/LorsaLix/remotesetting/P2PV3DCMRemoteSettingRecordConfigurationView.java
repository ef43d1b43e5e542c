package com.LorsaLix.remotesetting;

import android.content.Context;
import android.util.AttributeSet;

import com.torreZa.remotesetting.RsMfrmRemoteSettingRecordConfigurationView;

/**
 * The P2P V3 device's record configuration screen: the module's one, whose mode and parameter
 * rows also hide while the device's work mode records on its own, with the reason shown.
 */
public class P2PV3DCMRemoteSettingRecordConfigurationView extends RsMfrmRemoteSettingRecordConfigurationView {

    public P2PV3DCMRemoteSettingRecordConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModeAndParmeShow(boolean show) {
        setConfigRowsShow(show);
        if (show) {
            txtNotSupport.setVisibility(GONE);
        }
    }

    public void setNoSupportRecordParamTxt(String text) {
        txtNotSupport.setText(text);
        txtNotSupport.setVisibility(VISIBLE);
    }
}
