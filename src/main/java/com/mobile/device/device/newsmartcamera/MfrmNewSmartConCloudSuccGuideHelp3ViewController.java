package com.mobile.device.device.newsmartcamera;

import android.app.Activity;

import com.mobile.EasyLive.R;

/**
 * The new smart-camera guide's the third help page of the connect step: next is the camera's reset. "from" is handed on.
 */
public class MfrmNewSmartConCloudSuccGuideHelp3ViewController extends MfrmNewSmartConCloudSuccGuideHelp2ViewController {

    @Override
    protected int helpText() {
        return R.string.dev_new_smart_help3;
    }

    @Override
    protected Class<? extends Activity> nextStep() {
        return MfrmNewSmartResetViewController.class;
    }
}
