/*
 * Runs the device upgrade screen. getBundleData reads the Host and the current and latest
 * DeviceVersion. Pressing update sends set-config command 13 with a ConfigUpdate copied from the
 * latest version. A reply with ret 0 starts two timers: one moves a simulated progress bar every 3
 * s, and the other polls config 14 every 10 s. It also sends a request to record the new version
 * number. A poll reporting percent of 100 or more stops both timers and shows success; after 42
 * polls without that, a failure is shown. Timer threads reach the UI only through MyHandler, and
 * each task id is stopped on back or destroy.
 */
package com.mobile.device.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.ConfigUpdate;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as the view's delegate and receives task replies through MessageNotify.
 */
public class MfrmDeviceVersionController extends BaseController implements MfrmDeviceVersionView.MfrmDeviceVersionDelegate {

    private MfrmDeviceVersionView mfrmDeviceVersion;

    private Host host;
    private String devName;// 设备名称
    /** 当前设备版本*/
    private DeviceVersion curVersion = new DeviceVersion();
    /** 设备版本*/
    private DeviceVersion newVersion = new DeviceVersion();
    /** 设备升级的版本信息 */
    private ConfigUpdate configUpdate = new ConfigUpdate();
    /**
     * Created in onCreateFunc. Timer tasks post here because they run on the Timer's background
     * thread.
     */
    private Handler myHandler;
    /** 设备升级*/
    private long updatefd = -1;
    /** 升级成功后，修改设备版本号*/
    private long modifyDeviceVersionfd = -1;
    /** 获取升级 进度 id */
    private long getConfigUpdateStatus = -1;



    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_update_controller);
        mfrmDeviceVersion = (MfrmDeviceVersionView) findViewById(R.id.deviceVersionMfrm);
        mfrmDeviceVersion.setDelegate(this);
        myHandler = new MyHandler();
        mfrmDeviceVersion.showVersionInfo(curVersion, newVersion);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设备升级"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设备升级"); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every field keeps its default and host stays null.
        if (null == bundle) {
            L.e("bundle == null");
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        devName = host.getStrCaption();
        // A missing key replaces the default instance with null; copyDeviceInfo checks for that.
        newVersion = (DeviceVersion) bundle.getSerializable("latestVersion");
        curVersion = (DeviceVersion) bundle.getSerializable("curVersion");
    }

    @Override
    public void onClickBack() {
        // Back is refused while the status timer exists. That is from a successful upgrade reply
        // until percent reaches 100 or the 42-poll timeout stops it.
        if (null != getUpdateStatusTimer) {
            T.showShort(this, R.string.device_updating_cannot_operate);
            return;
        }
        // Otherwise every outstanding task is stopped with stopTaskEx and both timers are
        // cancelled before finishing.
        if (-1 != updatefd) {
            BusinessController.getInstance().stopTaskEx(updatefd);
            updatefd = -1;
        }
        if (-1 != modifyDeviceVersionfd) {
            BusinessController.getInstance().stopTaskEx(modifyDeviceVersionfd);
            modifyDeviceVersionfd = -1;
        }
        if (-1 != getConfigUpdateStatus) {
            BusinessController.getInstance().stopTaskEx(getConfigUpdateStatus);
            getConfigUpdateStatus = -1;
        }
        stopGetUpdateStatusTimer();
        stopUpdateProgressTimer();
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for repeat count 0 means a held-down back key triggers onClickBack only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickUpdate() {
        MobclickAgent.onEvent(this, "android_update_btn_click", ViewMap.view(MfrmDeviceVersionController.class));
        updateDeviceVersion();
    }

    @Override
    public void onClickSuccess() {
        // By the time success is shown the status timer is already stopped, so this back is not
        // refused.
        onClickBack();
    }

    // 设备升级进度时间，毫秒
    private final int UPDATE_PROGRESS_TIME = 3 * 1000;
    // 获取设备升级状态时间，毫秒
    private final int GET_UPDATE_STATUS_TIME = 10 * 1000;

    // 升级进度定时器
    private Timer updateProgressTimer;
    private TimerTask updateProgressTimerTask;
    /**
     * The tick count, used directly as the displayed percent. It is reset on each start.
     */
    private int updateProgressTimeCount = 0;

    // 获取升级状态的定时器
    private Timer getUpdateStatusTimer;
    private TimerTask getUpdateStatudTimerTask;
    /**
     * Counts status polls. With 10 s spacing, the timeout of more than 42 ticks ends polling after
     * about 420 s.
     */
    private int getUpdateStatusTimeCount = 0;

    private final int UPDATE_PROGRESS = 1;
    private final int GET_UPDATE_PROGRESS_FAIL = 2;

    /**
     * Built with the no-argument constructor, so it handles messages on the thread that created it
     * in onCreateFunc.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case UPDATE_PROGRESS:
                    // arg1 is the tick count from the progress timer, 1 to 99.
                    mfrmDeviceVersion.updateProgress(msg.arg1);
                    break;

                case GET_UPDATE_PROGRESS_FAIL:
                    // 升级超时，更新失败
                    mfrmDeviceVersion.showProgressVisiable(false);
                    T.showShort(MfrmDeviceVersionController.this, R.string.device_update_failed);
                    break;
            }
        }
    }

    /**
     * 启动升级进度定时器
     */
    private void startUpdateProgressTimer() {
        // A cancelled java.util.Timer cannot schedule again. The stop method nulls the field so
        // that a later start creates a fresh Timer.
        if (null == updateProgressTimer) {
            updateProgressTimer = new Timer();
        }
        updateProgressTimeCount = 0;
        updateProgressTimerTask = new TimerTask() {
            @Override
            public void run() {
                updateProgressTimeCount++;

                // Tick n fires at (n-1)×3 s, so tick 99 shows 99% at 294 s and tick 100 at 297 s
                // stops the timer. The bar reaches 100 only from a status reply.
                if (updateProgressTimeCount > 99) {
                    stopUpdateProgressTimer();
                    return;
                }

                Message msg = myHandler.obtainMessage();
                msg.what = UPDATE_PROGRESS;
                msg.arg1 = updateProgressTimeCount;
                myHandler.sendMessage(msg);
            }
        };

        // A delay of 0 makes the first tick, showing 1%, run at once.
        updateProgressTimer.schedule(updateProgressTimerTask, 0, UPDATE_PROGRESS_TIME);
    }

    /**
     * 关闭升级进度定时器
     */
    private void stopUpdateProgressTimer() {
        // This may run from inside the timer's own task; cancel allows that. Clearing the field
        // also makes onClickBack's null check pass.
        if (null != updateProgressTimer) {
            updateProgressTimer.cancel();
            updateProgressTimer = null;
        }
    }

    /**
     * 启动获取设备升级状态的定时器
     */
    private void startGetUpdateStatusTimer() {
        if (null == getUpdateStatusTimer) {
            getUpdateStatusTimer = new Timer();
        }
        getUpdateStatusTimeCount = 0;
        getUpdateStatudTimerTask = new TimerTask() {
            @Override
            public void run() {
                getUpdateStatusTimeCount++;
                // 设置超时
                if (getUpdateStatusTimeCount > 42) {
                    stopGetUpdateStatusTimer();
                    // The failure toast must be shown on the handler's thread, not the timer
                    // thread.
                    myHandler.sendEmptyMessage(GET_UPDATE_PROGRESS_FAIL);
                    return;
                }
                // Runs on the timer thread.
                getUpdateStatus();
            }
        };
        getUpdateStatusTimer.schedule(getUpdateStatudTimerTask, 0, GET_UPDATE_STATUS_TIME);
    }

    /**
     * 关闭获取设备升级状态定时器
     */
    private void stopGetUpdateStatusTimer() {
        if (null != getUpdateStatusTimer) {
            getUpdateStatusTimer.cancel();
            getUpdateStatusTimer = null;
        }
    }

    /**
     * 开始获取设备升级状态
     */
    private void getUpdateStatus() {
        int nLogonId = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        // With no logon this poll is skipped, but the timer keeps counting toward the timeout.
        if (-1 == nLogonId) {
            return;
        }
        // Only the newest poll is kept. Replies to a stopped poll's id no longer match
        // getConfigUpdateStatus in MessageNotify.
        if (-1 != getConfigUpdateStatus) {
            BusinessController.getInstance().stopTask(getConfigUpdateStatus);
            getConfigUpdateStatus = -1;
        }
        // A failed create leaves -1, and the next tick tries again.
        getConfigUpdateStatus = BusinessController.getInstance().sdkGetConfigEx(nLogonId, 0, 14, newVersion,
                messageCallBack);
        if (-1 == getConfigUpdateStatus) {
            return;
        }
        long ret = BusinessController.getInstance().startTask(getConfigUpdateStatus);
        if (0 != ret) {
            L.e("!startTask");
        }
    }

    /**
     * 复制设备升级信息
     */
    private void copyDeviceInfo() {
        // Without a latest version, configUpdate keeps whatever values it already held.
        if (null == newVersion) {
            L.e("newVersion == null");
            return;
        }
        configUpdate.setIe_version(newVersion.getIeVersion());
        configUpdate.setUi_version(newVersion.getUiVersion());
        configUpdate.setVersion(newVersion.getVersion());
        configUpdate.setWg_version(newVersion.getWgVersion());
    }

    /**
     * 更新设备版本
     */
    private void updateDeviceVersion() {
        // The version info is copied before the logon check, so configUpdate is filled even when
        // the upgrade is abandoned.
        final int nLogonId = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        copyDeviceInfo();
        if (-1 == nLogonId) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannot_get_info));
            onClickBack();
            return;
        }

        if (-1 != updatefd) {
            BusinessController.getInstance().stopTask(updatefd);
            updatefd = -1;
        }
        // The spinner is shown before the request; each failure path below hides it again.
        mfrmDeviceVersion.circleProgressBarView.showProgressBar();
        // 升级
        updatefd = BusinessController.getInstance().sdkSetconfigEx(nLogonId, 0, 13, configUpdate, messageCallBack);
        if (-1 == updatefd) {
            if (null != mfrmDeviceVersion.circleProgressBarView) {
                mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
            }
            T.showShort(this, getResources().getString(R.string.device_update_failed));
            return;
        }
        // On a nonzero start the spinner is hidden. updatefd keeps the id, so back or destroy will
        // still stop it.
        long ret = BusinessController.getInstance().startTask(updatefd);
        if (0 != ret) {
            if (null != mfrmDeviceVersion.circleProgressBarView) {
                mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
            T.showShort(this, getResources().getString(R.string.device_update_failed));
        }
    }

    @Override
    public void MainNotifyFun(int main, int sub, String buf, int len, Object resultArg) {

    }

    @Override
    public void MessageNotify(long fd, String buf, int msgType, int subType) {
        try {
            // Dispatches on which of the three tracked task ids this reply belongs to.
            if (updatefd == fd) {
                // Any reply to the upgrade command clears the spinner, even an empty one.
                if (null != mfrmDeviceVersion.circleProgressBarView) {
                    mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
                }
                if (null == buf || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                // On ret 0 the progress view is shown and both timers start before the
                // version-number request is sent. Polling therefore runs even if that request
                // fails to create.
                if (0 == ret) {
                    mfrmDeviceVersion.showProgressVisiable(true);
                    startGetUpdateStatusTimer();
                    startUpdateProgressTimer();
                    // 修改设备版本号
                    modifyDeviceVersionfd = BusinessController.getInstance().modifyDeviceVersionEx(host.getStrId(), newVersion.getDev_type(),
                            newVersion.getVersion(), newVersion.getIeType(), newVersion.getIeVersion(), newVersion.getWgType(), newVersion.getWgVersion(),
                            newVersion.getUiType(), newVersion.getUiVersion(), messageCallBack);
                    if (-1 == modifyDeviceVersionfd) {
                        T.showShort(this, getResources().getString(R.string.smart_camera_ext_dev_detail_get_info_fail));
                    } else {
                        long temRet = BusinessController.getInstance().startTask(modifyDeviceVersionfd);
                        if (0 != temRet) {
                            L.e("!startTask");
                        }
                    }
                } else {
                    // The SDK's last error code is appended to the toast, in the form "(code)".
                    int iErrCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.device_update_failed) + "(" + iErrCode + ")");
                }
            } else if (modifyDeviceVersionfd == fd) {
                if (null != mfrmDeviceVersion.circleProgressBarView) {
                    mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
                }
                if (null == buf || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                if (0 == ret) {
                    T.showShort(this, getResources().getString(R.string.device_update_start));
                } else {
                    T.showShort(this, getResources().getString(R.string.device_update_failed));
                }
            } else if (getConfigUpdateStatus == fd) {
                // An empty poll reply is ignored; the timer will poll again.
                if (null == buf || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                // A poll with nonzero ret is skipped, leaving the simulated bar running.
                if (ret != 0) {
                    return;
                }
                JSONObject content = jsonObject.getJSONObject("content");
                // The value is discarded, but getInt throws if "update" is absent, so such a reply
                // goes to the catch and is ignored.
                content.getInt("update");
                int percent = content.getInt("percent");
                // At 100 or more, both timers stop, the bar is forced to 100 and success is shown.
                // Below 100 the simulated bar is left as it is.
                if (percent >= 100) {
                    stopGetUpdateStatusTimer();
                    stopUpdateProgressTimer();
                    mfrmDeviceVersion.updateProgress(100);
                    mfrmDeviceVersion.showUpdateSuccess();
                }
            }
        } catch (Exception e) {
            // Parse errors in any branch are only logged, with no message to the user.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops all tasks and both timers. Clearing the handler afterwards drops any
        // UPDATE_PROGRESS or failure message already queued by a timer.
        if (-1 != updatefd) {
            BusinessController.getInstance().stopTaskEx(updatefd);
            updatefd = -1;
        }
        if (-1 != modifyDeviceVersionfd) {
            BusinessController.getInstance().stopTaskEx(modifyDeviceVersionfd);
            modifyDeviceVersionfd = -1;
        }
        if (-1 != getConfigUpdateStatus) {
            BusinessController.getInstance().stopTaskEx(getConfigUpdateStatus);
            getConfigUpdateStatus = -1;
        }
        stopUpdateProgressTimer();
        stopGetUpdateStatusTimer();
        myHandler.removeCallbacksAndMessages(null);
    }
}
