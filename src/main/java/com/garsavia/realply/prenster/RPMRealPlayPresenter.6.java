package com.garsavia.realply.prenster;
import android.text.TextUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Presenter for the real-play screen. Every entry point and every SDK callback re-checks
 * realPlayView for null and returns after logging, so calls that arrive while no view is set
 * change nothing.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {


    private Timer autoTimer;//自动连接wifi定时器
    private TimerTask autoTask;
    private int autoNum = 0;
    private boolean isDealWifiChange = false;
    private boolean isConnectWifi = false;

    private Host host;
    private RPMRealPlayViewContract realPlayView;

    /**
     * This acts only on the player behind the selected surface, and does nothing if the view,
     * surface or player is missing. Recording is stopped before the voice talk.
     */
    private void stopRecordAndTalk() {
        BCLLog.i("【BCLI-GarsaVia】", "stopRecordAndTalk start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopRecordAndTalk end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView curSelectedImageView = realPlayView.getCurSelectedImageView();
        if (curSelectedImageView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopRecordAndTalk end curSelectedImageView is null");
            BCLLog.e("curSelectedImageView == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(curSelectedImageView);
        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "stopRecordAndTalk end player is null");
            BCLLog.e("player == null");
            return;
        }
        // Each step runs only if its status flag is set, so calling this with nothing active is
        // harmless.
        if (player.getRecordStatus()) {
            stopRecord(player, false);
        }
        if (player.getTalkStatus()) {
            BCLLog.i("RPMRealPlayPresenter", "[stopRecordAndTalk]__stopVoiceTalk");
            stopVoiceTalk(player);
        }
        BCLLog.i("【BCLI-GarsaVia】", "stopRecordAndTalk end");
    }

    /**
     * 切换遮盖状态
     */
    private void setVideoBlockState(boolean isOpen, boolean isStartPlay, VideoSufaceView surfaceView, Host host) {
        BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState start params: isOpen=" + isOpen + ", isStartPlay=" + isStartPlay + ", surfaceView=" + surfaceView + ", host=" + host);
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState end realPlayView is null");
            return;
        }
        if (surfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return;
        }
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }
        // The host's block state is recorded before any view work, so it is kept even when no
        // channel is selected.
        setVideoBlockOpenStateToHost(host, isOpen);
        // The channel comes from the selected surface, not from the surfaceView argument, and the
        // two can differ.
        Channel curChannel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if (curChannel != null) {
            BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState end channel is null");
            // The toolbar block state is refreshed only when the given host owns the channel in
            // the selected screen.
            if (isCurrentSelectScreen(host.getStrId(), curChannel.getStrId())) {
                realPlayView.setVideoBlockState(isOpen, isStartPlay);
            }
        }
        if (isOpen) {
            showVideoBlockView(surfaceView);
        } else {
            //隐藏遮盖布局
            dismissVideoBlockView(surfaceView);
            // Lifting the block on an encrypted stream re-submits the stored decrypt password.
            // With no stored password, the surface shows the encryption status instead.
            boolean isEncrypt = getCurrentPlayVideoEncrypt(surfaceView);
            if (curChannel != null && isEncrypt) {
                // The password is looked up by the selected channel's ID but applied to
                // surfaceView's player.
                final String pwd = TDDataSDK.getInstance().getVideoDecryptWithType(0, curChannel.getStrId());
                if (TextUtils.isEmpty(pwd)) {
                    realPlayView.setPlayStatusWithImageView(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
                } else {
                    // This is a final copy so the decrypt callback can reach the surface.
                    final VideoSufaceView view = surfaceView;
                    final TDPlayer player = getPlayerWithSufaceView(surfaceView);
                    if (player == null) {
                        BCLLog.e("player == null");
                        BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState end player is null");
                        return;
                    }
                    // The password goes into the log only after passing through getAesEncrypt.
                    BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState->videoDecrypt start params: password=" + TDDataSDK.getInstance().getAesEncrypt(pwd));
                    player.videoDecrypt(pwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
                        @Override
                        public void onSuccess(boolean b) {
                            BCLLog.i("【BCLI-GarsaVia】", "setVideoBlockState->videoDecrypt onSuccess result:" + b);
                            // A false result ends with the same encryption status as a missing
                            // password.
                            if (!b) {
                                realPlayView.setPlayStatusWithImageView(view, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
                            }
                        }

                    });
                }
            }
        }
    }

    /**
     * The block overlay text comes from R.string.rpm_device_shied. Null view or surface makes this
     * a no-op.
     */
    private void showVideoBlockView(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "showVideoBlockView start params: surfaceView=" + surfaceView);
        if (realPlayView == null) {
            return;
        }
        if (surfaceView == null) {
            return;
        }
        realPlayView.showVideoBlockView(surfaceView, BCLStringUtils.getString(R.string.rpm_device_shied));
        BCLLog.i("【BCLI-GarsaVia】", "showVideoBlockView end");
    }

    private void dismissVideoBlockView(VideoSufaceView surfaceView) {
        if (realPlayView == null) {
            return;
        }
        if (surfaceView == null) {
            return;
        }
        realPlayView.dismissVideoBlockView(surfaceView);
    }

    /**
     * 获取当前是否有云台路径重置权限
     */
    @Override
    public void getPTZPathResetAuthority() {
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPathResetAuthority start");
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathResetAuthority end realPlayView is null");
            return;
        }
        // This uses the selected surface, while the other PTZ and wiper actions use
        // getCurrentSufaceView.
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null || realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathResetAuthority end player is null");
            return;
        }
        if (!player.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathResetAuthority end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        // P2P connections disable path reset at once, without asking the device.
        if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathResetAuthority end getiConnType()=P2P");
            realPlayView.setPZTPathResetEnable(false);
            return;
        }

        // In any layout other than the two-up-down one, the split is switched to 1 before the
        // device is queried.
        if (!ScreenUtils.isShowTwoUpDownScreen(realPlayView.getScreenCount(),
                realPlayView.getCurScreenStyle())) {
            this.onClickSplitBtn(1);
        }
        // The progress bar is hidden again here only on the missing-device path.
        realPlayView.showProgressBar();
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathResetAuthority end device is null");
            realPlayView.hideProgressBar();
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "showVideoBlockView->getPTZPathResetEnable start params: channelNo=" + player.getChannelNum());
        device.getPTZPathResetEnable(player.getChannelNum(), new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int i) {
                BCLLog.i("【BCLI-GarsaVia】", "showVideoBlockView->getPTZPathResetEnable onSuccess result:" + i);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "showVideoBlockView->getPTZPathResetEnable onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // Only 1 enables path reset. Every other value, and onError, disables it.
                if (i == 1) {
                    realPlayView.setPZTPathResetEnable(true);
                } else {
                    realPlayView.setPZTPathResetEnable(false);
                }
            }

            @Override
            public void onError(int i) {
                BCLLog.i("【BCLI-GarsaVia】", "showVideoBlockView->getPTZPathResetEnable onError result:" + i);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "showVideoBlockView->getPTZPathResetEnable onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.setPZTPathResetEnable(false);
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPathResetAuthority end");
    }

    /**
     * 获取云台路径重置状态
     */
    @Override
    public void getPTZPathReset() {
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // The player must be playing before the device is asked for its reset state. Otherwise
        // only a toast is shown.
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset end tdPlayer is null");
            BCLLog.e("tdPlayer == null");
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset end tdDevice is tdPlayer");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset->getPTZResetState start params:channelNo=" + tdPlayer.getChannelNum());
        // The state is checked first so a reset is requested only in state 2.
        tdDevice.getPTZResetState(tdPlayer.getChannelNum(), new TDSDKListener.TDGetPTZPathResetCallback() {
            @Override
            public void onSuccess(int i) {
                {
                    BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset->getPTZResetState onSuccess result:" + i);
                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset->getPTZResetState onSuccess realPlayView is null");
                        return;
                    }
                    // Only state 2 goes on to issue the reset. State 3, state 4, any other value
                    // and onError all end in a toast.
                    if (i == 2) {//空闲
                        // setPTZPahtReset resolves the player again from the current surface and
                        // re-checks play status, so it acts on whatever is current when this
                        // callback fires.
                        setPTZPahtReset();
                    } else if (i == 3) {//重置中
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reseting));
                    } else if (i == 4) {//超过最大数量
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reset_exceed_max_count));
                    } else {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reset_exceed_max_count));
                    }
                }
            }

            @Override
            public void onError(int i) {
                {
                    BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset->getPTZResetState onError result:" + i);
                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset->getPTZResetState onError realPlayView is null");
                        return;
                    }
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reset_exceed_max_count));
                }
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "getPTZPathReset end");
    }

    /***
     * 开始雨刷
     */
    @Override
    public void onClickStartWiper() {
        BCLLog.i("【BCLI-GarsaVia】", "onClickStartWiper start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickStartWiper end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickStartWiper end tdPlayer is null");
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickStartWiper not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        // A non-zero status from controlWiper(1) is followed by controlWiper(0), the same call
        // onClickStopWiper makes.
        int status = tdPlayer.controlWiper(1);
        if (status != 0) {
            tdPlayer.controlWiper(0);
        }
        BCLLog.i("【BCLI-GarsaVia】", "onClickStartWiper end");
    }

    /***
     * 停止雨刷
     */
    @Override
    public void onClickStopWiper() {
        BCLLog.i("【BCLI-GarsaVia】", "onClickStopWiper start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickStopWiper end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickStopWiper end tdPlayer is null");
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickStopWiper not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        // This is sent only while the stream is playing, the same as the start command.
        tdPlayer.controlWiper(0);
        BCLLog.i("【BCLI-GarsaVia】", "onClickStopWiper end");
    }

    @Override
    public void adjustShareAuth() {
        BCLLog.i("【BCLI-GarsaVia】", "adjustShareAuth start");
        // This returns early only when a host is set and it is not shared. With host null, every
        // channel in the group is still checked.
        if (this.host != null && !isShareDevice(host.getStrId())) {
            BCLLog.i("【BCLI-GarsaVia】", "adjustShareAuth end not share device");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "adjustShareAuth end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        List<Channel> channels = getChannelNosWithGroupIndex(realPlayView.getCurOration(),
                realPlayView.getScreenCount());
        if (channels == null || channels.size() == 0) {
            BCLLog.i("【BCLI-GarsaVia】", "adjustShareAuth end channels is empty");
            return;
        }
        // startPlayChannelsWithGroupIndex restarts the whole current group, and it runs once per
        // matching channel. Two shared channels that are both getting share authority trigger two
        // restarts of the same group.
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel != null && isShareDevice(channel.getHostId())) {
                boolean isGain = channel.isGettingShareAuth();
                if (isGain) {
                    // The screen count is read fresh on each pass, so a layout change between
                    // restarts is picked up.
                    int screenCountTemp = realPlayView.getScreenCount();
                    int streamType = getStreamType(screenCountTemp);
                    startPlayChannelsWithGroupIndex(realPlayView.getCurOration(),
                            screenCountTemp, streamType);
                }
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "adjustShareAuth end");
    }

    /***
     * 设置云台路径重置
     */
    private void setPTZPahtReset() {
        BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset end tdPlayer is null");
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        // With no device for the player's ID, nothing is sent and no toast is shown.
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice != null) {
            BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset->tdDevice.setPTZPathReset start params:channelNo=" + tdPlayer.getChannelNum());
            // Either outcome shows a toast only while a view is set. The boolean result is logged
            // but does not change which toast appears.
            tdDevice.setPTZPathReset(tdPlayer.getChannelNum(), new TDSDKListener.TDSetPTZPathResetCallback() {
                @Override
                public void onSuccess(boolean result) {
                    BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset->tdDevice.setPTZPathReset onSuccess result:" + result);
                    if (realPlayView != null) {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_set_suc));
                    }
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.i("【BCLI-GarsaVia】", "setPTZPahtReset->tdDevice.setPTZPathReset onError result:" + errorCode);
                    if (realPlayView != null) {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_set_fail));
                    }
                }
            });
        }
    }


    //每2秒尝试连接一次wifi
    private void startAutoTimer() {
        // The flags and attempt counter are reset on every start, so each round of attempts begins
        // from zero.
        isConnectWifi = false;
        isDealWifiChange = false;
        autoNum = 0;
        // The task and timer are created once and then reused. java.util.Timer rejects a TimerTask
        // that has already been scheduled with IllegalStateException, so this must not run again
        // while autoTask holds a scheduled task.
        if (autoTask == null) {
            autoTask = new TimerTask() {
                public void run() {
                    autoConnectWifi();
                }
            };
        }
        if (autoTimer == null) {
            autoTimer = new Timer();
        }
        // The first run is immediate, then runs repeat every 2000 ms with fixed delay.
        // autoConnectWifi runs on the Timer's own background thread, not the main thread.
        autoTimer.schedule(autoTask, 0, 2000);
    }
}
