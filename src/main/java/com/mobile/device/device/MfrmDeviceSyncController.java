/*
 * Runs the screen where the user enters an account number and password to start a device sync.
 * MfrmDeviceSyncView checks the input and calls onClickSync. That method creates a background task
 * through BusinessController, starts it, and keeps its id in syncFd. Replies arrive in
 * MessageNotify, which acts only on syncFd and reads the JSON "ret" field to pick a success,
 * login-failure or generic-failure message. Only one sync task is tracked at a time: a new click
 * stops the previous one, and onDestroy stops any that is left.
 */
package com.mobile.device.device;

import android.os.Bundle;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class MfrmDeviceSyncController extends BaseController implements MfrmDeviceSyncView.MfrmDeviceSyncViewDelegate {

    /** UI */
    private MfrmDeviceSyncView mfrmDeviceSyncView;
    /** 数据 */

    /** 同步的 id */
    private long syncFd = -1;

    /** 返回数据 */
    private static final int ACTIVITY_RESULT_SUCCESS = 10;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_sync_controller);
        mfrmDeviceSyncView = (MfrmDeviceSyncView) findViewById(R.id.device_device_mfrmDevicesyncview);
        mfrmDeviceSyncView.setDelegate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("同步EasyCloud账号"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void MessageNotify(long fd, String buf, int msgType, int subType) {
        // Replies for any other task id are ignored. The loading view is hidden first so every
        // outcome below clears it.
        if (syncFd == fd) {
            mfrmDeviceSyncView.showLoadingView(false);
            // An empty or null reply counts as a sync failure.
            if (null == buf || "".equals(buf)) {
                L.e("MessageNotify buf == null");
                T.showShort(this, R.string.remote_setting_system_configuration_synchronize_failed);
                return;
            }
            try {
                JSONObject object = new JSONObject(buf);
                int ret = object.getInt("ret");
                // A ret of 0 is success and -11 gets the login-failure message. Any other value,
                // or a reply that cannot be parsed or has no "ret", shows the generic failure.
                if (0 == ret) {
                    T.showShort(this, R.string.remote_setting_system_configuration_synchronize_successed);
                    // Returns result code 10 to the calling screen before closing.
                    setResult(ACTIVITY_RESULT_SUCCESS);
                    finish();
                }
                else if (ret == -11) {
                    T.showShort(this, R.string.device_detail_login_failed);
                } else {
                    T.showShort(this, R.string.remote_setting_system_configuration_synchronize_failed);
                }
            } catch (Exception e) {
                T.showShort(this, R.string.remote_setting_system_configuration_synchronize_failed);
                e.printStackTrace();
            }
        }

    }

    @Override
    public void MainNotifyFun(int main, int sub, String buf, int len, Object resultArg) {

    }

    @Override
    public void onClickSync(String number, String password) {
        // Stops an earlier task still in flight, so that replies to its old id no longer match
        // syncFd.
        if (syncFd != -1) {
            BusinessController.getInstance().stopTask(syncFd);
            syncFd = -1;
        }
        syncFd = BusinessController.getInstance().getAllDeiviceForSync(number, password, messageCallBack);
        // -1 means the task could not be created, so nothing is started and no spinner is shown.
        if (syncFd == -1) {
            T.showShort(this, R.string.remote_setting_system_configuration_synchronize_failed);
            return;
        }
        // A nonzero return means the task did not start. The spinner appears only after both
        // creation and start succeed.
        long ret = BusinessController.getInstance().startTask(syncFd);
        if (0 != ret) {
            T.showShort(this, R.string.remote_setting_system_configuration_synchronize_failed);
            return;
        }
        mfrmDeviceSyncView.showLoadingView(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard before the page leaves the foreground.
        mfrmDeviceSyncView.closeSoftKB();
        MobclickAgent.onPageEnd("同步EasyCloud账号"); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // syncFd is not reset after a reply, so this stops whichever task id was last created.
        if (syncFd != -1) {
            BusinessController.getInstance().stopTask(syncFd);
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }
}
