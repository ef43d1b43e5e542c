/*
 * Turns the password and recovery contact from MfrmDevActivationView into a DeviceActivation. It
 * sends that as a configuration task over the logon handle passed in, then waits for the matching
 * MessageNotify. The "ret" field of the reply's JSON decides what the result screen says. On
 * success the logon is closed and this screen finishes; on failure this screen stays so the user
 * can try again.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLive.BuildConfig;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.DeviceActivation;
import com.mobile.common.util.T;
import com.mobile.wiget.business.BusinessController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activates a device found on the LAN and not yet activated: the new password (typed twice) and a
 * phone number or e-mail address for finding it again are written to the device through its logon
 * ("logonFd", from MfrmDevActivationAutoSearchController) as setting type 90; the result screen
 * follows.
 */
public class MfrmDevActivationActivity extends BaseController implements MfrmDevActivationView.MfrmDevActivationDelegate {

    private MfrmDevActivationView mfrmDevActivationView;
    /**
     * This is -1 until getBundleData reads the intent. It is the caller's logon handle: the
     * setting is sent over it, and it is closed here after a success.
     */
    private int logonFd = -1;
    /**
     * Handle of the running task, or -1 when there is none; MessageNotify acts only on replies
     * that carry this handle.
     */
    private long activationFd = -1;

    @Override
    protected void getBundleData() {
        logonFd = getIntent().getIntExtra("logonFd", -1);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.dev_dev_activation_activity);
        mfrmDevActivationView = (MfrmDevActivationView) findViewById(R.id.dev_activation_view);
        mfrmDevActivationView.setDelegate(this);
        mfrmDevActivationView.setIsCNView(BuildConfig.app_version_type);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickActivationDevice(String reservedInfo, String password, String confirmPwd) {
        DeviceActivation deviceActivation = new DeviceActivation();
        deviceActivation.activation = 1;
        deviceActivation.password = password;
        deviceActivation.reservedInfo = reservedInfo;
        activationFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 1, 90, deviceActivation, messageCallBack);
        // A -1 handle and a non-zero start result both mean the task never ran, so no progress bar
        // is shown.
        if (activationFd == -1 || BusinessController.getInstance().startTask(activationFd) != 0) {
            T.showShort(this, R.string.dev_activation_failed);
            return;
        }
        mfrmDevActivationView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void MessageNotify(long fd, String content, int arg1, int arg2) {
        if (fd != activationFd) {
            return;
        }
        // Cleared first, so a second reply for the same handle is dropped.
        activationFd = -1;
        mfrmDevActivationView.circleProgressBarView.hideProgressBar();
        boolean success = false;
        try {
            // Success only when the content is JSON with "ret" equal to 0; null content, bad JSON
            // or a missing "ret" all leave it false.
            success = content != null && new JSONObject(content).getInt("ret") == 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, DeviceActivationSuccessController.class);
        intent.putExtra("isSuccess", success);
        startActivity(intent);
        if (success) {
            BusinessController.getInstance().sdkLogoffHost(logonFd);
            finish();
        }
    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

    }
}
