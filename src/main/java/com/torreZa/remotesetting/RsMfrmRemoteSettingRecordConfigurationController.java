/*
 * Runs a recording-configuration screen for one device. It reads the host, product id, channel and
 * launch origin from the intent, asks the SDK which storage features the device offers, and pushes
 * the answers into the view. Disk details come from a chain of calls: getSDDiskInfo, then
 * getTFRecordTimeAbility, then getTFCardInfo. Formatting sets isTimerGet and starts a Timer that
 * re-queries the disk every five seconds until a reported state ends polling. While isTimerGet is
 * true, leaving the screen first asks for confirmation.
 */
package com.torreZa.remotesetting;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.torreZa.remotesetting.smartcamera.RsMfrmSmartDiskController;
import com.mobile.common.util.TextUtil;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TFCardInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.CheckWgVersionUtil;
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
 * Registered as the view's delegate in onCreateFunc, so taps in the view arrive in the onClick and
 * setSD methods below.
 */
@Route(path = "/torreza/remotesetting/RsMfrmRemoteSettingRecordConfigurationController")
public class RsMfrmRemoteSettingRecordConfigurationController extends BaseController implements RsMfrmRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate
{
    /**
     * 0.私有对象*/
    private static final int CHECK_DISK_STATUS_INTERVAL                             = 5 * 1000;
    private String                                       strProductId;

    /**
     * Non-null only while disk polling is scheduled; cancelTimer nulls it, and setSDDiskFormat
     * checks it so a second format success does not start another timer.
     */
    private Timer                                        getDiskTimer;
    private TimerTask                                    getDiskTimeTask;
    /**
     * True from a format request until cancelTimer or a format error. It is also sent to the SDK
     * disk query and changes how that query's results and errors are handled. It decides whether
     * back navigation shows the confirmation dialog.
     */
    private boolean                                      isTimerGet                 = false;

    /**
     * 1.私有UI对象*/
    private RsMfrmRemoteSettingRecordConfigurationView   rsMfrmRemoteSettingRecordConfigurationView = null;


    /**
     * Last disk result from the SDK or a local placeholder; setSDDiskFormat refuses to run while
     * it is null and formats its disk id.
     */
    private DiskInfo                                     diskInfo;
    private Host                                         host;

    /**
     * -1 marks "not supplied"; getBundleData replaces it with 1.
     */
    private int                                          channelNum                 = -1;
    private TDEasyDevice                                 easyDevice;
    /**
     * 是否支持录像配置功能
     */
    private boolean                                      isSupportRecordEnable;

    /**
     * Only the value "realplay" is checked, in isChannelConfig.
     */
    private String                                       mFrom;

    @Override
    protected void getBundleData()
    {
        final Intent intent = getIntent();
        if (null == intent){
            BCLLog.e("intent == null");
            return;
        }

        final Bundle bundle = intent.getExtras();
        if (null == bundle){
            BCLLog.e("bundle == null");
            return;
        }

        this.host        = (Host) bundle.getSerializable("Host");
        this.strProductId = bundle.getString("StrProductId");
        channelNum         = bundle.getInt("ChannelNum",-1);

        mFrom             = bundle.getString("from");

        // Example: a caller that omits ChannelNum gets the getInt default of -1, which becomes
        // channel 1.
        if (channelNum == -1)
        {
            channelNum = 1;
        }
    }

    @Override
    protected void onCreateFunc(Bundle paramBundle) {
        BarUtils.setStatusBarLightMode(this,true);
        setContentView(R.layout.rs_activity_mfrmremote_settingrecordconfig_controller);
        // The view must be bound and given its delegate before initDevice, because the SDK
        // callbacks there write straight into it.
        rsMfrmRemoteSettingRecordConfigurationView = (RsMfrmRemoteSettingRecordConfigurationView)this.findViewById(R.id.rs_mfrmRemoteSettingRecordConfigurationView);
        rsMfrmRemoteSettingRecordConfigurationView.setDelegate(this);
        rsMfrmRemoteSettingRecordConfigurationView.initData(host);
        initDevice();
    }

    private boolean isChannelConfig() {
        // True only when the screen was opened with from="realplay".
        return !TextUtil.isEmpty(mFrom) && "realplay".equals(mFrom);
    }

    private void initDevice() {
        // Without a product id there is no device lookup, so the format-card and SD sections keep
        // whatever the view shows initially.
        if (TextUtil.isEmpty(strProductId)) {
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

        // Smart cameras decide format-card visibility asynchronously, from the firmware version
        // checked against 1003; any error hides it. Other device types read the flag synchronously
        // from the device auth.
        if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                @Override
                public void onSuccess(String version) {
                    if (!CheckWgVersionUtil.isNewWgVersion(1003, version)) {
                        rsMfrmRemoteSettingRecordConfigurationView.setFormatCardView(false);
                    } else {
                        rsMfrmRemoteSettingRecordConfigurationView.setFormatCardView(true);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    rsMfrmRemoteSettingRecordConfigurationView.setFormatCardView(false);
                }
            });
        } else {
            if (easyDevice.getDeviceAuth().isSdFormatEnable()) {
                rsMfrmRemoteSettingRecordConfigurationView.setFormatCardView(true);
            } else {
                rsMfrmRemoteSettingRecordConfigurationView.setFormatCardView(false);
            }
        }

        // Because && binds tighter than ||, the device part reads (IP camera and not opened from
        // realplay) or binocular. Example: an ALI IP camera opened from realplay skips the query
        // if it has one channel, but runs it if isBinocularDevice finds two or more.
        if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) &&
                (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && !isChannelConfig() || isBinocularDevice(host)) && easyDevice != null) {
            //SDK查询设备是否支持SD卡配置，是否支持录像配置不支持时显示SD卡配置按钮但是弹出提示信息即可
            showMyProgressDialog();
            easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
                @Override
                public void onSuccess(int isHasSD, int sdConfigEable, int recordEnable, int isFormatStatus) {
                    if (isHasSD == 1 && sdConfigEable == 1) {
                        rsMfrmRemoteSettingRecordConfigurationView.isShowSD(true , false);
                        getSDDiskInfo(true);
                    } else {
                        hiddenProgressDialog();
                        rsMfrmRemoteSettingRecordConfigurationView.isShowSD(false , false);
                    }

                    // Example: sdConfigEable=0, recordEnable=1, isFormatStatus=0 keeps support
                    // true; only when none of the three equals 1 does it drop to false and the
                    // config buttons switch to toasts.
                    isSupportRecordEnable = true;
                    if (sdConfigEable != 1 && recordEnable != 1 && isFormatStatus != 1) {
                        hiddenProgressDialog();
                        isSupportRecordEnable = false;
                        rsMfrmRemoteSettingRecordConfigurationView.setConfigClickToastEnable();
                    }
                }

                @Override
                public void onError(int iResult) {
                    hiddenProgressDialog();
                    // The error path passes true as the second flag, while both success branches
                    // pass false.
                    rsMfrmRemoteSettingRecordConfigurationView.isShowSD(false , true);
                }
            });
        }
    }

    /**
     * Looks the device up by the host's own id rather than strProductId. An ALI host counts by its
     * real channels alone.
     */
    public boolean isBinocularDevice(Host host) {
        if (host == null) {
            return false;
        }
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                return false;
            }
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                return easyDevice.getRealChannelCount() >= 2;
            } else if (easyDevice.getiChannelCount() >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs either SDK login session. It reads card recording info for channelNum and shows the
     * same failure toast for missing objects, no login, or an SDK error.
     */
    private void getTFCardInfo(final boolean isShowLoading) {
        if (host == null || easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_tf_card_video_info_failed));
            BCLLog.e("(host == null) || (easyDevice == null)");
            return;
        }
        if (TDDataSDK.getInstance().isLogin() || TDDataSDK.getInstance().isALiLogin()) {
            if (isShowLoading) {
                showMyProgressDialog();
            }
            easyDevice.getTFCardInfo(channelNum, new TDSDKListener.TDGetTFCardInfoCallBack() {
                @Override
                public void onSuccess(TFCardInfo cardInfo) {
                    hiddenProgressDialog();
                    if (rsMfrmRemoteSettingRecordConfigurationView == null) {
                        BCLLog.e("rsMfrmRemoteSettingRecordConfigurationView==null");
                        return;
                    }
                    rsMfrmRemoteSettingRecordConfigurationView.showTFCardInfo(cardInfo);
                }

                @Override
                public void onError(int errorCode) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_tf_card_video_info_failed));
                }
            });
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_tf_card_video_info_failed));
            BCLLog.e("!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()");
        }
    }


    //TF卡磁盘时间信息
    private void getTFRecordTimeAbility(final boolean isShowLoading) {
        // Only an ability value of 1 continues to the TF card query; any other value or an error
        // hides the recording-time section.
        easyDevice.getRecordTotalTimeEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int isEnable) {
                // The dialog is hidden before getTFCardInfo, which shows it again only when
                // isShowLoading is true, so timer-driven refreshes stay silent.
                hiddenProgressDialog();
                if (isEnable != 1) {
                    rsMfrmRemoteSettingRecordConfigurationView.isSupportRecordTime(false);
                } else {
                    getTFCardInfo(isShowLoading);
                }
            }

            @Override
            public void onError(int error) {
                hiddenProgressDialog();
                rsMfrmRemoteSettingRecordConfigurationView.isSupportRecordTime(false);
            }
        });
    }

    /**
     * Called with true right after the SD-enable check, and with false from each timer tick.
     */
    private void getSDDiskInfo(final boolean isShowLoading) {
        if (host == null || easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_sddisk_info_fail));
            hiddenProgressDialog();
            return;
        }

        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_sddisk_info_fail));
            hiddenProgressDialog();
            return;
        }
        easyDevice.getSDDiskInfo(isTimerGet, new TDSDKListener.TDGetSDDiskCallBack() {
            @Override
            public void onSuccess(DiskInfo tdDiskInfo) {
                hiddenProgressDialog();
                if (isTimerGet && tdDiskInfo == null) {
                    return;
                }
                diskInfo = tdDiskInfo;
                // Outside polling, a null or zero-disk result is shown as local state -2. It also
                // re-enables configuration and stops any timer. A placeholder DiskInfo is created
                // so the view always gets an object.
                if ((!isTimerGet) && (diskInfo == null || diskInfo.getDiskcnt() == 0)) {
                    rsMfrmRemoteSettingRecordConfigurationView.isRecordConfigEnable(true);
                    cancelTimer();
                    if (diskInfo == null) {
                        diskInfo = new DiskInfo();
                    }
                    diskInfo.setFormatstate(-2);
                    rsMfrmRemoteSettingRecordConfigurationView.showDiskInfo(diskInfo);
                } else {
                    // While polling, every tick that still reports 100 repeats the rebooting
                    // toast.
                    if (isTimerGet && diskInfo.getFormatstate() == 100) {
                        //正在格式化中 设备重启中
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_format_disk_rebooting));
                    }
                    rsMfrmRemoteSettingRecordConfigurationView.showDiskInfo(diskInfo);
                    // States 2 and 3 both load recording-time info, but only 3 stops polling.
                    // Example: a tick returning 2 refreshes the info and keeps the timer; a later
                    // 3 refreshes it again, cancels the timer and clears isTimerGet.
                    if (diskInfo.getFormatstate() == 3 || diskInfo.getFormatstate() == 2) {
                        getTFRecordTimeAbility(isShowLoading);
                    }

                    if (diskInfo.getFormatstate() == 3) {
                        cancelTimer();
                        rsMfrmRemoteSettingRecordConfigurationView.isRecordConfigEnable(true);
                    }
                }
            }

            @Override
            public void onError(int error) {
                hiddenProgressDialog();
                // While polling, errors are treated as the device rebooting and the timer keeps
                // running; otherwise polling stops and a failure toast appears.
                if (isTimerGet) {
                    //正在格式化中 设备重启中
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_format_disk_rebooting));
                } else {
                    cancelTimer();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_sddisk_info_fail));
                }
            }
        });
    }

    @Override
    public void setSDDiskFormat() {
        // diskInfo must come from an earlier getSDDiskInfo, because its disk id selects the disk
        // to format.
        if (host == null || easyDevice == null || diskInfo == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_format_disk_failed));
            return;
        }

        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_format_disk_failed));
            return;
        }
        // Set before the request so a back press during the call already asks for confirmation;
        // the error callback clears it again.
        isTimerGet = true;
        showMyProgressDialog();
        easyDevice.setSDDiskFormat(diskInfo.getDisk_id(), new TDSDKListener.TDSetSDDiskFormatCallBack() {
            @Override
            public void onSuccess(String str) {
                // The notice dialog appears only for a positive disk id, but the polling timer
                // starts in either case.
                if (diskInfo.getDisk_id() > 0) {

                    showDiakSureDialog();
                }

                if (getDiskTimer == null) {
                    initTimer();
                }
            }

            @Override
            public void onError(int errorCode) {
                isTimerGet = false;
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_format_disk_failed));
                hiddenProgressDialog();
            }
        });
    }

    /**
     * A notice with a single OK button that only dismisses it.
     */
    private void showDiakSureDialog() {
        final AssCustomDialog assCustomDialog = new AssCustomDialog(this, R.layout.dialog_ass_no_cancel_alert);
        TextView textView = (TextView) assCustomDialog.findViewById(R.id.title);
        textView.setText(BCLStringUtils.getString(R.string.dcm_remote_settingrecord_card_tips));
        TextView tv = (TextView) assCustomDialog.findViewById(R.id.dialog_ok);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                assCustomDialog.dismiss();
            }
        });
        assCustomDialog.show();
    }

    @Override
    public void setSDDiskState(boolean paramBoolean) {
        isTimerGet = !paramBoolean;
    }

    @Override
    public void onClickSDView() {
        if (host != null) {
            Intent localIntent = new Intent(this, RsMfrmSmartDiskController.class);
            Bundle localBundle = new Bundle();
            localBundle.putSerializable("Host", host);
            localBundle.putString("StrProductId", strProductId);
            localIntent.putExtras(localBundle);
            startActivity(localIntent);
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_not_support));
        }
    }


    private void initTimer() {
        // 设备重启 请求图标不能等待
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hiddenProgressDialog();
            }
        });
        rsMfrmRemoteSettingRecordConfigurationView.isRecordConfigEnable(false);
        if (diskInfo == null) {
            diskInfo = new DiskInfo();
        }
        // State 100 is shown locally and stays until a poll result replaces it.
        diskInfo.setFormatstate(100);
        rsMfrmRemoteSettingRecordConfigurationView.showDiskInfo(diskInfo);
        // Makes sure only one timer exists. Note that cancelTimer also clears isTimerGet when an
        // old timer existed, and each task run sets it back to true.
        cancelTimer();
        getDiskTimer = new Timer();
        getDiskTimeTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (RsMfrmRemoteSettingRecordConfigurationController.this) {
                    if (getDiskTimeTask != this) {
                        return;
                    }
                    isTimerGet = true;
                }
                getSDDiskInfo(false);
            }
        };
        // The first check runs five seconds after formatting starts, then every five seconds.
        getDiskTimer.schedule(getDiskTimeTask, CHECK_DISK_STATUS_INTERVAL, CHECK_DISK_STATUS_INTERVAL);
    }

    private synchronized void cancelTimer() {
        if (getDiskTimer != null) {
            // isTimerGet is cleared only when a timer actually existed, so calling this with no
            // timer leaves the flag untouched.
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
        if (host == null) {
            return;
        }

        // Blocks ALI or P2PPRO IP cameras whose SD-enable answer reported no support, or that
        // never got an answer.
        if ((host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) &&
                host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && !isSupportRecordEnable)
        {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_set_not_support_paramconfig));
        } else {
            // Needs a non-empty channel list for the product before opening parameter
            // configuration.
            List<Channel> list = TDDataSDK.getInstance().getAllChannels(strProductId);
            if (host == null || list == null || list.size() == 0) {
                com.mobile.commonlibrary.common.utils.T.showShort(this, BCLStringUtils.getString(R.string.dcm_get_alert_channel_list_failed));
                return;
            }
            Intent localIntent = new Intent(this, MfrmRemoteSettingRecordParamConfigurationController.class);
            Bundle localBundle = new Bundle();
            localBundle.putString("StrProductId", strProductId);
            localBundle.putInt("ChannelNum", channelNum);
            localBundle.putSerializable("Host", host);
            localIntent.putExtras(localBundle);
            startActivity(localIntent);
        }
    }

    @Override
    public void onClickModeConfig() {
        if (host == null) {
            return;
        }

        // Same gate and same channel-list check as onClickParameConfig, but it opens mode
        // configuration.
        if ((host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) &&
                host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && !isSupportRecordEnable)
        {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_set_not_support_modeconfig));
        } else {
            List<Channel> list = TDDataSDK.getInstance().getAllChannels(strProductId);
            if (host == null || list == null || list.size() == 0) {
                com.mobile.commonlibrary.common.utils.T.showShort(this, BCLStringUtils.getString(R.string.dcm_get_alert_channel_list_failed));
                return;
            }
            Intent localIntent = new Intent(this, MfrmRemoteSettingRecordModeConfigurationController.class);
            Bundle localBundle = new Bundle();
            localBundle.putString("StrProductId", strProductId);
            localBundle.putInt("ChannelNum", channelNum);
            localBundle.putSerializable("Host", host);
            localIntent.putExtras(localBundle);
            startActivity(localIntent);
        }
    }

    @Override
    public void onClickBack() {
        // During formatting the user must confirm before the screen closes; otherwise it finishes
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
        // Cancels polling so timer ticks stop calling the SDK and the view after the screen is
        // destroyed.
        cancelTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as onClickBack and consumes the event while
        // formatting.
        if (keyCode == KeyEvent.KEYCODE_BACK && isTimerGet) {
            showFormatDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirming only finishes the activity; the timer itself is stopped later in onDestroy.
     */
    private void showFormatDialog() {
        final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
        dialog.show();
        dialog.setTitle(BCLStringUtils.getString(R.string.dcm_format_disk_cancel));
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                finish();
            }
        });
    }
}
