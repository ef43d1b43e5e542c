/*
 * Drives the recording-configuration screen for one device: it reads the host, product id, channel
 * and entry source from the intent, then asks the device SDK whether an SD card is present and
 * recording is enabled, and whether a low-power device is in a work mode that blocks recording
 * settings. SD card details come from getSDDiskInfo, which also checks whether recorded time can
 * be shown and fetches it. After a format request, a Timer polls the disk every five seconds until
 * the card reports state 3. The shared isTimerGet flag marks that polling phase, so leaving the
 * screen during it first asks for confirmation.
 */
package com.LorsaLix.remotesetting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.model.P2PV3DCMTDDeviceWorkModeEnum;
import com.LorsaLix.remotesetting.smartcamera.P2PV3DCMCommomDialog;
import com.LorsaLix.remotesetting.smartcamera.P2PV3DCMSmartDiskController;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.LowPowerDeviceSupportMode;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TFCardInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.common.arouter.ARouterInterface;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 远程设置-录像配置页面 包含 录像模式，录像参数，SD卡相关属性
 */
@Route(path = ARouterInterface.P2PV3DCMDEVICE_CONFIG_RECORD_CONFIG)
public class P2PV3DCMRemoteSettingRecordConfigurationController extends BaseController implements P2PV3DCMRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate {
    /**
     * Poll period in milliseconds, used both as the first delay and as the repeat interval of the
     * format-status timer.
     */
    private static final int CHECK_DISK_STATUS_INTERVAL = 5*1000;
    private P2PV3DCMRemoteSettingRecordConfigurationView rsMfrmRemoteSettingRecordConfigurationView;
    private Host host;
    private String strProductId;
    private TDEasyDevice easyDevice;
    /**
     * Last disk info received from the device; setSDDiskFormat needs it non-null and reads its
     * disk id from it.
     */
    private DiskInfo diskInfo;
    private TimerTask getDiskTimeTask;
    private Timer getDiskTimer;
    /**
     * True while a format is running or being polled. It is passed to the SDK disk query and
     * changes how results and errors are handled, and back navigation shows a confirm dialog while
     * it is set.
     */
    private boolean isTimerGet = false;
    /**
     * Channel sent to the ability, TF card and sub-screen requests; getBundleData turns a missing
     * value into 1.
     */
    private int channelNum = -1;
    /**
     * Stays false until the SD enable callback reports that at least one recording source is on;
     * while false, IP cameras cannot open the mode or parameter screens.
     */
    private boolean isSupportRecordEnable;
    /**
     * Entry source; the value "realplay" marks the channel-config entry, which skips the
     * device-level queries.
     */
    private String mFrom;

    @Override
    protected void getBundleData() {
        // Each early return leaves host and strProductId null, and initDevice then stops at its
        // first check.
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        // getInt returns the -1 default when the key is absent, and the check below maps that to
        // channel 1. For example, a bundle without "ChannelNum" ends with channelNum == 1.
        channelNum = bundle.getInt("ChannelNum", -1);
        mFrom = bundle.getString("from");
        if (channelNum == -1){
            channelNum = 1;
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        BarUtils.setStatusBarLightMode(P2PV3DCMRemoteSettingRecordConfigurationController.this, true);
        setContentView(R.layout.p2pv3_dcm_activity_mfrmremote_settingrecordconfig_controller);
        rsMfrmRemoteSettingRecordConfigurationView = (P2PV3DCMRemoteSettingRecordConfigurationView) findViewById(R.id.rs_mfrmRemoteSettingRecordConfigurationView);
        rsMfrmRemoteSettingRecordConfigurationView.setDelegate(this);
        // The view is given its delegate and host before initDevice, because the SDK callbacks
        // started there write straight into this view.
        rsMfrmRemoteSettingRecordConfigurationView.initData(host);

        initDevice();
    }

    private boolean isChannelConfig(){
        // Both checks are needed only for a null-safe match; the method returns true for exactly
        // the string "realplay".
        if (!P2PV3DCMTextUtil.isEmpty(mFrom) && "realplay".equals(mFrom)){
            return true;
        }
        return false;
    }

    /**
     * 推拉流设备录制状态初始化
     */
    private void initDevice() {
        // Without a product id no device can be looked up, so the screen keeps the view's initial
        // state.
        if (P2PV3DCMTextUtil.isEmpty(strProductId)) {
            return;
        }

        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        if (host == null) {
            BCLLog.e("host == null)");
            return;
        }

        // The format-card entry is shown or hidden from the device's permission flag alone, before
        // the connection type is checked.
        if (easyDevice.getDeviceAuth().isSdFormatEnable()) {
            rsMfrmRemoteSettingRecordConfigurationView.setFormatCardView(true);
        } else {
            rsMfrmRemoteSettingRecordConfigurationView.setFormatCardView(false);
        }

        // The SD and work-mode queries run only for these two connection types; any other
        // connection type skips them.
        if (host != null && (host.getiConnType() == ConnType.ALI.getValue()
                || host.getiConnType() == ConnType.P2PPRO.getValue())) {

            // 单通道网络摄像机（非通道配置入口）或双目设备 去查询录制状态
            if ((host.getiDevTypeId() == DevType.IpCamera.getValue() && !isChannelConfig()) || isBinocularDevice(host)) {
                if (easyDevice != null) {
                    showMyProgressDialog();
                    easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
                        @Override
                        public void onSuccess(int sdInsert, int enable, int enableLocalSD, int enableCGISD) {
                            //SD卡显示初始化
                            hiddenProgressDialog();
                            // The SD section is shown with its details only when the card is
                            // inserted (1) and recording is enabled (1); in every other case it is
                            // hidden.
                            if (sdInsert == 1 && enable == 1) {
                                rsMfrmRemoteSettingRecordConfigurationView.isShowSD(true, false);
                                getSDDiskInfo(true);
                            } else {
                                hiddenProgressDialog();
                                rsMfrmRemoteSettingRecordConfigurationView.isShowSD(false, false);
                            }

                            //录像配置界面录像使能初始化
                            isSupportRecordEnable = true;
                            // Recording stays supported if any one of the three enable flags is 1.
                            // For example, enable=0, enableLocalSD=1, enableCGISD=0 keeps it true,
                            // and only all three being not 1 turns it off.
                            if (enable != 1 && enableLocalSD != 1 && enableCGISD != 1) {
                                hiddenProgressDialog();
                                isSupportRecordEnable = false;
                                rsMfrmRemoteSettingRecordConfigurationView.setConfigClickToastEnable();
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            hiddenProgressDialog();
                            // On error the SD section is hidden, and the second argument, true
                            // here and false on success, separates the failure case for the view.
                            rsMfrmRemoteSettingRecordConfigurationView.isShowSD(false, true);
                        }
                    });
                }

                //低功耗开启时查询是否支持AOV及当前工作模式
                getDevSupportAbility();
            }
        }
    }

    /**
     * 获取当前工作模式
     * 低功耗未开启时不查询
     */
    public void getCurrentWorkMode(boolean isSupportAov) {
        if (easyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            hiddenProgressDialog();
            return;
        }

        // Devices with low-power mode off return here, which leaves the mode and parameter entries
        // as the view set them.
        if (!easyDevice.getPowerLdpEnable()) {
            hiddenProgressDialog();
            return;
        }
        showMyProgressDialog();

        BCLLog.a("getCurrentWorkMode");
        easyDevice.getDeviceCurrentWorkMode(new TDSDKListener.TDGetDevWorkModeCallback() {
            @Override
            public void onSuccess(CGIDeviceWorkModeBean deviceWorkModeBean) {
               hiddenProgressDialog();
                BCLLog.a("getCurrentWorkMode_success");
                // The three listed work modes hide the mode and parameter entries. Any other mode,
                // or a null bean, shows them again.
                if (deviceWorkModeBean != null && (deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPower.getName())
                        || deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_DynamicAov.getName())
                        || deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_TimerLapsePhoto.getName())
                        )){
                    rsMfrmRemoteSettingRecordConfigurationView.setModeAndParmeShow(false);
                    //暂不支持录像配置
                    if (isSupportAov){
                        if (deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPower.getName())){
                            rsMfrmRemoteSettingRecordConfigurationView.setNoSupportRecordParamTxt(BCLStringUtils.getString(R.string.p2pv3_dcm_not_support_config_nomal_aov_tip));
                        }else if (deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_DynamicAov.getName())){
                            rsMfrmRemoteSettingRecordConfigurationView.setNoSupportRecordParamTxt(BCLStringUtils.getString(R.string.p2pv3_dcm_not_support_config_smart_aov_tip));
                        }else if (deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_TimerLapsePhoto.getName())){
                            //定时抓拍模式
                            rsMfrmRemoteSettingRecordConfigurationView.setNoSupportRecordParamTxt(BCLStringUtils.getString(R.string.p2pv3_dcm_not_support_config_timerlapse_tip));
                        }

                    }else {
                        rsMfrmRemoteSettingRecordConfigurationView.setNoSupportRecordParamTxt(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_not_support_config_tip));
                    }

                }else {
                    rsMfrmRemoteSettingRecordConfigurationView.setModeAndParmeShow(true);
                    BCLLog.e("getCurrentWorkMode deviceWorkModeBean == null");
                }
            }
            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                // A failed mode query changes no visibility and only reports the error.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_current_work_mode_error));
                BCLLog.e("getCurrentWorkMode_error_errorCode==" + errorCode);
            }
        });
    }

    /**
     * 获取设备是否支持AOV，再查询当前工作模式
     */
    public void getDevSupportAbility() {
        if (easyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        // Same low-power check as getCurrentWorkMode, so a device with that mode off makes no
        // ability request.
        if (!easyDevice.getPowerLdpEnable()) {
            return;
        }
        showMyProgressDialog();
        BCLLog.a("start_getDevIsSupportLowPowerProtectAbility");
        easyDevice.isSupportLowPowerProtectAbility(channelNum, new TDSDKListener.TDGetLowPowerDeviceSupportCallBack() {
            @Override
            public void onSuccess(LowPowerDeviceSupportMode deviceSupportMode) {
                // A null result and an error are both treated as no AOV support, so the work-mode
                // query still runs in either case.
                if (deviceSupportMode != null){
                    getCurrentWorkMode(deviceSupportMode.isSupportAov());
                }else {
                    getCurrentWorkMode(false);
                }
            }

            @Override
            public void onError(int errorCode) {
               getCurrentWorkMode(false);
                BCLLog.e("getDevIsSupportLowPowerProtectAbility_error_errorCode==" + errorCode);
            }
        });
    }

    /**
     * 判断是否为多通道（双目）网络摄像机
     */
    public boolean isBinocularDevice(Host host) {
        if (host == null) {
            return false;
        }
        // Only IP cameras can count as binocular; every other device type returns false.
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                return false;
            }
            // ALI connections count by the real channel count alone.
            if (host.getiConnType() == ConnType.ALI.getValue()) {
                return easyDevice.getRealChannelCount() >= 2;
            }
            if (easyDevice.getiChannelCount() >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化TF卡录像信息
     */
    private void getTFCardInfo(boolean isShowLoading) {
        if ((host == null) || (easyDevice == null)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_tf_card_video_info_failed));
            BCLLog.e("(host == null) || (easyDevice == null)");
            return;
        }

        // Either of the two SDK logins is enough; the request is refused only when neither is
        // active.
        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_tf_card_video_info_failed));
            BCLLog.e("!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()");
            return;
        }

        if (isShowLoading) {
            showMyProgressDialog();
        }

        easyDevice.getTFCardInfo(channelNum, new TDSDKListener.TDGetTFCardInfoCallBack() {
            @Override
            public void onSuccess(TFCardInfo tfCardInfo) {
                hiddenProgressDialog();
                // The view reference is checked because this callback arrives later, when the
                // screen may already be torn down.
                if (rsMfrmRemoteSettingRecordConfigurationView == null) {
                    BCLLog.e("rsMfrmRemoteSettingRecordConfigurationView==null");
                    return;
                }

                rsMfrmRemoteSettingRecordConfigurationView.showTFCardInfo(tfCardInfo);
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_tf_card_video_info_failed));
            }
        });
    }

    /**
     * 判断是否支持显示TF卡录像信息
     */
    private void getTFRecordTimeAbility(boolean isShowLoading) {
        // The ability flag is read from the device without checking easyDevice; the only caller is
        // getSDDiskInfo's success path, which runs after that check has passed.
        easyDevice.getRecordTotalTimeEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int abilityValue) {
                hiddenProgressDialog();
                // Only ability value 1 triggers the TF card query. Any other value or an error
                // tells the view that record time cannot be shown.
                if (abilityValue == 1){
                    getTFCardInfo(isShowLoading);
                }else {
                    rsMfrmRemoteSettingRecordConfigurationView.isSupportRecordTime(false);
                }

            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                rsMfrmRemoteSettingRecordConfigurationView.isSupportRecordTime(false);
            }
        });
    }

    /**
     * 获取磁盘信息
     */
    private void getSDDiskInfo(boolean isShowLoading) {
        if ((host == null) || (easyDevice == null)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_sddisk_info_fail));
            hiddenProgressDialog();
            return;
        }

        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_sddisk_info_fail));
            hiddenProgressDialog();
            return;
        }

        // isTimerGet is passed through, so the SDK knows whether this is a first load or a
        // format-status poll.
        easyDevice.getSDDiskInfo(isTimerGet, new TDSDKListener.TDGetSDDiskCallBack() {
            @Override
            public void onSuccess(DiskInfo diskInfo) {
                hiddenProgressDialog();
                P2PV3DCMRemoteSettingRecordConfigurationController.this.diskInfo = diskInfo;
                // The first-load branch applies only outside polling: a missing result or zero
                // disks is shown as state -2, no disk inserted. It re-enables the config entries
                // and stops any timer.
                if (!isTimerGet && (P2PV3DCMRemoteSettingRecordConfigurationController.this.diskInfo == null || P2PV3DCMRemoteSettingRecordConfigurationController.this.diskInfo.getDiskcnt() == 0)) {
                    rsMfrmRemoteSettingRecordConfigurationView.isRecordConfigEnable(true);
                    cancelTimer();
                    // 未插入磁盘
                    if (P2PV3DCMRemoteSettingRecordConfigurationController.this.diskInfo == null) {
                        P2PV3DCMRemoteSettingRecordConfigurationController.this.diskInfo = new DiskInfo();
                    }
                    P2PV3DCMRemoteSettingRecordConfigurationController.this.diskInfo.setFormatstate(-2);
                    rsMfrmRemoteSettingRecordConfigurationView.showDiskInfo(P2PV3DCMRemoteSettingRecordConfigurationController.this.diskInfo);
                    return;
                } else {
                    // While polling, a null result ends this callback with nothing changed, and
                    // the timer keeps running so the next tick tries again.
                    if (P2PV3DCMRemoteSettingRecordConfigurationController.this.diskInfo == null) {
                        return;
                    }
                    // State 100 is the value initTimer sets when a format starts. Seeing it while
                    // polling means the format is still in progress, so the rebooting notice is
                    // shown.
                    if (isTimerGet && P2PV3DCMRemoteSettingRecordConfigurationController.this.diskInfo.getFormatstate() == 100) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_format_disk_rebooting));
                    }

                    rsMfrmRemoteSettingRecordConfigurationView.showDiskInfo(P2PV3DCMRemoteSettingRecordConfigurationController.this.diskInfo);
                    // Record-time data is queried only for disk states 2 and 3, passing on the
                    // same loading flag.
                    if (P2PV3DCMRemoteSettingRecordConfigurationController.this.diskInfo.getFormatstate() == 3 || P2PV3DCMRemoteSettingRecordConfigurationController.this.diskInfo.getFormatstate() == 2){
                        getTFRecordTimeAbility(isShowLoading);
                    }
                }

                // 3：磁盘正常可用，停止轮询
                if (P2PV3DCMRemoteSettingRecordConfigurationController.this.diskInfo.getFormatstate() == 3) {
                    cancelTimer();
                    rsMfrmRemoteSettingRecordConfigurationView.isRecordConfigEnable(true);
                }
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                //disk info刚开始获取时失败
                if (!isTimerGet && (P2PV3DCMRemoteSettingRecordConfigurationController.this.diskInfo == null || P2PV3DCMRemoteSettingRecordConfigurationController.this.diskInfo.getDisk_id() <= 0)) {
                    cancelTimer();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_sddisk_info_fail));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_format_disk_rebooting));
                }
            }
        });
    }

    /**
     * 格式化磁盘
     */
    @Override
    public void  setSDDiskFormat() {
        // A disk id is needed to format, so formatting is refused until getSDDiskInfo has stored a
        // DiskInfo.
        if ((host == null) || (easyDevice == null) || (diskInfo == null)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_format_disk_failed));
            return;
        }

        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_format_disk_failed));
            return;
        }

        // The flag is raised before the request so back navigation is guarded at once; the error
        // path lowers it again.
        isTimerGet = true;
        showMyProgressDialog();
        easyDevice.setSDDiskFormat(diskInfo.getDisk_id(), new TDSDKListener.TDSetSDDiskFormatCallBack() {
            @Override
            public void onSuccess(String response) {
                // The notice dialog appears only for a valid disk id, but polling starts in either
                // case.
                if (diskInfo.getDisk_id() > 0) {
                    showDiakSureDialog();
                }

                // A running timer is kept as it is, so a second successful format does not restart
                // the poll cycle.
                if (getDiskTimer == null) {
                    initTimer();
                }
            }

            @Override
            public void onError(int errorCode) {
                isTimerGet = false;
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_format_disk_failed));
                hiddenProgressDialog();
            }
        });
    }

    /**
     * 显示 格式化确认
     */
    private void showDiakSureDialog() {
        // A notice with only an OK button, which just dismisses it.
        AssCustomDialog dialog = new AssCustomDialog(this, R.layout.dialog_ass_no_cancel_alert);
        TextView title = dialog.findViewById(R.id.title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_card_tips));
        TextView dialog_ok = dialog.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 设置轮询状态
     */
    @Override
    public void setSDDiskState(boolean isRefresh) {
        // A refresh request turns polling mode off (isRefresh true gives isTimerGet false), and
        // false turns it back on.
        isTimerGet = !isRefresh;
    }

    @Override
    public void onClickSDView() {
        // The SD card detail screen gets the same host and product id extras this screen received.
        if (host != null){
            Intent intent = new Intent(this, P2PV3DCMSmartDiskController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putString("StrProductId", strProductId);
            intent.putExtras(bundle);
            startActivity(intent);
        }else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_not_support));
        }

    }

    /**
     * Puts the view into a formatting state (config disabled, disk state 100) before the first
     * poll, which runs 5000 ms later and then every 5000 ms.
     */
    private void initTimer() {
        // The progress dialog is hidden through ThreadUtils.runOnUiThread, which posts the call to
        // the main thread.
        ThreadUtils.runOnUiThread(() -> hiddenProgressDialog());
        rsMfrmRemoteSettingRecordConfigurationView.isRecordConfigEnable(false);
        if (diskInfo == null) {
            diskInfo = new DiskInfo();
        }
        diskInfo.setFormatstate(100);
        rsMfrmRemoteSettingRecordConfigurationView.showDiskInfo(diskInfo);

        // Drops any earlier timer first, so at most one poll timer exists at a time.
        cancelTimer();
        getDiskTimer = new Timer();
        getDiskTimeTask = new TimerTask() {
            @Override
            public void run() {
                // The identity check runs under the same lock as cancelTimer. A task whose timer
                // has been cancelled or replaced sees a different getDiskTimeTask and skips the
                // poll.
                synchronized (P2PV3DCMRemoteSettingRecordConfigurationController.this) {
                    if (getDiskTimeTask != this) {
                        return;
                    }
                    isTimerGet = true;
                }
                getSDDiskInfo(false);
            }
        };
        getDiskTimer.schedule(getDiskTimeTask, CHECK_DISK_STATUS_INTERVAL, CHECK_DISK_STATUS_INTERVAL);
    }

    /**
     * Synchronized with the task's check above. It also clears isTimerGet, which ends the
     * back-navigation guard once polling stops.
     */
    private synchronized void cancelTimer() {
        if (getDiskTimer != null) {
            isTimerGet = false;
            getDiskTimer.cancel();
            getDiskTimer = null;
            getDiskTimeTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClickParameConfig() {
        if (host == null){
            return;
        }

        // For IP cameras the SD callback must have found recording enabled; other device types
        // skip this check.
        if (host.getiDevTypeId() == DevType.IpCamera.getValue() && !isSupportRecordEnable){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_set_not_support_paramconfig));
            return;
        }

        // At least one channel from the data SDK is required before the parameter screen is
        // opened.
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(strProductId);
        if (host == null || channels == null || channels.size() == 0) {
            com.mobile.commonlibrary.common.utils.T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_get_alert_channel_list_failed));
            return;
        }

        Intent intent = new Intent(this, P2PV3DCMRecordParamConfigurationController.class);
        Bundle bundle = new Bundle();
        bundle.putString("StrProductId", strProductId);
        // The sub-screen receives the same product id, channel and host that this screen was
        // started with.
        bundle.putInt("ChannelNum", channelNum);
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickModeConfig() {
        if (host == null){
            return;
        }

        // Same recording-support and channel checks as onClickParameConfig, with a mode-specific
        // tip.
        if (host.getiDevTypeId() == DevType.IpCamera.getValue() && !isSupportRecordEnable){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_set_not_support_modeconfig));
            return;
        }

        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(strProductId);
        if (host == null || channels == null || channels.size() == 0) {
            com.mobile.commonlibrary.common.utils.T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_get_alert_channel_list_failed));
            return;
        }

        Intent intent = new Intent(this, P2PV3DCMRemoteSettingRecordModeConfigurationController.class);
        Bundle bundle = new Bundle();
        bundle.putString("StrProductId", strProductId);
        bundle.putInt("ChannelNum", channelNum);
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickBack() {
        // During format polling the user must confirm before leaving; otherwise the screen closes
        // at once.
        if (isTimerGet) {
            showFormatDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer thread, so no poll runs after the screen is gone.
        cancelTimer();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as onClickBack. Returning true consumes the
        // key so the activity stays open until the dialog closes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTimerGet) {
                showFormatDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showFormatDialog() {
        P2PV3DCMCommomDialog p2PV3DCMCommomDialog = new P2PV3DCMCommomDialog(this, R.style.p2pv3_dcm_dialog);
        p2PV3DCMCommomDialog.show();
        p2PV3DCMCommomDialog.setTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_format_disk_cancel));
        // The only handler set finishes the activity; the pending timer is then cancelled in
        // onDestroy.
        p2PV3DCMCommomDialog.setListener(new P2PV3DCMCommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                finish();
            }
        });
    }
}
