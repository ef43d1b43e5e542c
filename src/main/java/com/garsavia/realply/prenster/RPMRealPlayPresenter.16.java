package com.garsavia.realply.prenster;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    private Host host;
    private String groupId;

    private int localVideoStream;
    private int localufferFrameCount;

    private ConcurrentHashMap<Integer, Disposable> checkSubToMainStreamDisMap;

    private Context mContext;
    private RPMRealPlayViewContract realPlayView;

    /**
     * 切换码流
     *
     * @param surfaceView
     * @param streamType
     * @param bufferFrameCount
     */
    @Override
    public void setStreamType(final VideoSufaceView surfaceView, final int streamType, final int bufferFrameCount, final CGIDefinition.DefinitionPara definitionSelect) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType start params: surfaceView=" + surfaceView + ", streamType=" + streamType + ", bufferFrameCount=" + bufferFrameCount);

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end realPlayView is null");
            return;
        }

        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end surfaceView is null");
            return;
        }

        final TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end tdPlayer is null");
            return;
        }

        // A level id of -1 means automatic, matching the "Automatic" label below. Any other
        // selection, or null, turns automatic switching off on the player.
        if (definitionSelect != null && definitionSelect.getLevelId() == -1) {
            tdPlayer.setAutoSwitchResolution(true);
        } else {
            tdPlayer.setAutoSwitchResolution(false);
        }

        // A full stream restart happens only when the stream type or the buffered frame count
        // differs from the player's. Otherwise only the definition level is handled, and the
        // stream keeps playing.
        if (streamType != tdPlayer.getStreamType() || bufferFrameCount != tdPlayer.getBufferedFrameCount()) {
            //抓取缩略图
            captureThumbnailImg(tdPlayer, false, true);

            //关闭录象
            if (tdPlayer.getRecordStatus()) {
                stopRecord(tdPlayer, false);
            }

            //关闭声音
            if (tdPlayer.getOpenSoundStatus()) {
                tdPlayer.closeSound();
            }

            //关闭电子放大
            realPlayView.closeZoom();

            //如果是鱼眼在播放状态，则停止
            if (realPlayView.isPlayFishEey()) {
                // Fisheye playback is stopped before the stream restarts. It is started again at
                // the end of this branch once the new stream is running.
                FishEyePlayerManage.getInstance().stopRealPlay(tdPlayer.getPlayerId());
            }

            final Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
            if (host == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end host is null");
                return;
            }
            Channel channel = getChannelByTDPlayer(tdPlayer);
            setVideoPlaySurfaceBg(channel, surfaceView);
            // For ALI connections the running stream is not stopped, but startRealPlay below is
            // still called with the new settings.
            if (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                tdPlayer.stopRealPlay();
            }

            this.localVideoStream = streamType;
            this.localufferFrameCount = bufferFrameCount;
            // The settings are saved under the group id when one is set, otherwise under the
            // host's string id. Loading must use the same key.
            if (!TextUtils.isEmpty(groupId)) {
                RPMLocalConfigUtil.saveVideoStream(mContext, groupId, localVideoStream);
                RPMLocalConfigUtil.saveVideoBufferedFrame(mContext, groupId, bufferFrameCount);
            } else {
                RPMLocalConfigUtil.saveVideoStream(mContext, host.getStrId(), streamType);
                RPMLocalConfigUtil.saveVideoBufferedFrame(mContext, host.getStrId(), bufferFrameCount);
            }
            tdPlayer.setVideoStream(streamType);
            tdPlayer.setVideoBufferedFrameCount(bufferFrameCount);

            tdPlayer.startRealPlay();

            // A definition level is applied only to the main stream (type 0) and only for positive
            // level ids. It runs after startRealPlay so it targets the restarted stream.
            if (streamType == 0 && definitionSelect != null && definitionSelect.getLevelId() > 0) {
                setVideoDefinitionPara(definitionSelect.getLevelId(), tdPlayer, false);
            }

            if (definitionSelect != null) {
                realPlayView.setrVideoStream("Manual switch to" + (this.localVideoStream == 0 ? "mainStream" + definitionSelect.getLevelId() : "subStream"));
            }
            realPlayView.setStreamTypeBtnState(streamType, bufferFrameCount);

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end");
            if (realPlayView.isPlayFishEey()) {
                doFishEyeRealPlay();
            }
        } else {
            if (definitionSelect != null) {
                // Nothing happens when the saved level for this device, channel and group already
                // equals the selected one.
                if (RPMLocalConfigUtil.getCurrentSelectLevel(tdPlayer.getDeviceId(), tdPlayer.getChannelNum(), groupId) == definitionSelect.getLevelId()) {
                    return;
                }
                if (definitionSelect.getLevelId() > 0) {
                    setVideoDefinitionPara(definitionSelect.getLevelId(), tdPlayer, false);
                    realPlayView.setrVideoStream("Manual switch to mainStream" + definitionSelect.getLevelId());
                } else if (definitionSelect.getLevelId() == -1) {
                    realPlayView.setrVideoStream("Manual switch to Automatic");
                    // Any pending 30 s timer for this channel number is disposed before a new one
                    // is stored. This leaves at most one upgrade check per channel number in the
                    // map.
                    Disposable disposable = checkSubToMainStreamDisMap.get(tdPlayer.getChannelNum());
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    // After 30000 ms this calls dynamicResolutionUpgrade on the main thread with
                    // the host looked up before the stream check.
                    disposable = Observable.timer(30000L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())//
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    dynamicResolutionUpgrade(host.getStrId(), tdPlayer);
                                }
                            });
                    checkSubToMainStreamDisMap.put(tdPlayer.getChannelNum(), disposable);
                }
            }
        }
    }

    /**
     * 抓取图片按钮的点击事件
     *
     * @param surfaceView
     */
    @Override
    public void catchPicture( final VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchPicture start params: surfaceView=" + surfaceView);
        BCLLog.a("[catchPicture]-Click the capture button");

        if (realPlayView == null) {
            BCLLog.e("mView == null");
            return;
        }

        realPlayView.showGetPicturePermissionDialog(surfaceView);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchPicture end");
    }


    @Override
    public void startCaptureWithType( VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType start params: surfaceView=" + surfaceView);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return;
        }

        int screenNum = getScreenShotsNumber();
        List<VideoSufaceView> views;
        int viewSize;
        SystemConfig sysConfig = TDDataSDK.getInstance().getSystemConfig();
        if (sysConfig == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end sysConfig is null");
            return;
        }
        // With split_snap on, every selected view is captured once. Otherwise only the clicked
        // view is used, and it is captured screenNum times.
        if (sysConfig.split_snap == 1) {
            views = realPlayView.getCurSelectedImageViews();
            viewSize = 1;
        } else {
            views = new ArrayList<>();
            views.add(surfaceView);
            viewSize = screenNum;
        }

        if (views == null || views.isEmpty()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end views is null");
            BCLLog.e("catchPicture:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }
        int successNum = 0;
        boolean isGetPicPBoolean = false;
        int failNum = 0;
        int failAsDecodeNum = 0;
        for (int i = 0; i < views.size(); i++) {
            int result = 0;
            int capture = sysConfig.split_snap == 1 ? 1 : screenNum;
            for (int tmp = 0; tmp < capture; tmp++) {
                // Only the result of the last capture on each view reaches the switch below. A
                // thumbnail is shown only when one picture is taken from one view. With split_snap
                // on, that means exactly one selected view. With it off, views holds just
                // surfaceView, so screenNum must be 1. For example, split_snap off with
                // screenshots_number 3 takes three pictures from the same view, shows no
                // thumbnail, and plays the animation only on the first.
                result = catchRealPictureBySurfaceView(views.get(i), views.size() == viewSize && (capture == 1 ? true : false), tmp == 0 ? true : false);//点击抓拍只弹一次莲子动画
            }
            switch (result) {
                case 0:
                    ++successNum;
                    break;
                case 1:
                    ++failNum;
                    break;
                case 2:
                    ++failAsDecodeNum;
                    break;
                case 3:
                    isGetPicPBoolean = true;
                    break;
            }
        }

        // The sound and vibration run once per click if at least one view succeeded.
        if (successNum != 0) {
            playCatchPictureSound();
            //抓拍时震动一下
            FileUtils.setVibrator(mContext);
        }
        // A permission denial on any view takes precedence over the failure toasts. Both failure
        // toasts compare their counts with screenNum, not with the number of views.
        if (isGetPicPBoolean) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.cl_no_capture_permision));
        } else if (failNum == screenNum) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
        } else if (failAsDecodeNum + failNum == screenNum) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_tip_decode_hard_no_support));
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end");
    }

    /**
     * Returns 0 when the view or system config is missing. With split_snap on this is the number
     * of screens, otherwise the configured shots per click.
     */
    private int getScreenShotsNumber() {
        if (realPlayView == null) return 0;
        int screenNum;
        SystemConfig sysConfig = TDDataSDK.getInstance().getSystemConfig();
        if (sysConfig == null) {
            BCLLog.e("systemConfig == null");
            return 0;
        }
        if (sysConfig.split_snap == 1) {//开启分屏抓拍
            screenNum = realPlayView.getScreenCount();
        } else {
            screenNum = sysConfig.getScreenshots_number();
        }
        return screenNum;
    }

    /**
     * 抓拍图片
     *
     * @param surfaceView
     * @param isShowThumbnail
     * @param isShowCatchAnimate 点击抓拍是否展示抓拍动画
     */
    private int catchRealPictureBySurfaceView(VideoSufaceView surfaceView, boolean isShowThumbnail, boolean isShowCatchAnimate) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView start params: surfaceView=" + surfaceView + ", isShowThumbnail=" + isShowThumbnail + ", isShowCatchAnimate=" + isShowCatchAnimate);
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end player is null");
            BCLLog.e("player == null");
            return 1;
        }

        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end host is null");
            BCLLog.e("catchRealPictureBySurfaceView:host == null");
            return 1;
        }

        if (!player.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end getPlayStatus:false");
            BCLLog.e("catchRealPictureBySurfaceView:getPlayStatus:false");
            return 1;
        }

        // Frames from decoder type 0 on non-ALI connections cannot be captured, so they count as
        // decode failures (code 2). ALI connections skip this check.
        if ((player.getDecoderType() == 0 && host.getiConnType() != TDEnumeration.ConnType.ALI.getValue())) {
            //硬解画面无法抓拍
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end capture hard decoding does not support capture");
            BCLLog.a("[catchPicture]-One-screen capture hard decoding does not support capture and electronic amplification");
            return 2;
        }

        boolean isCan = checkVideoCaptureAuth(player.getDeviceId(), player.getChannelNum());

        if (!isCan) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end isCan=" + isCan);
            return 3;
        }

        catchRealPicture(player, getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum()), isShowThumbnail, isShowCatchAnimate);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end result:0");
        return 0;
    }

    /**
     * 检查抓拍权限
     *  @param hostId             设备Id
     * @param iChannelNo         通道号
     */
    private boolean checkVideoCaptureAuth(String hostId, int iChannelNo) {
       // Any missing input, missing auth provider or null result is treated as no permission.
       BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth start params: hostId=" + hostId + ", iChannelNo=" + iChannelNo);

        if(TextUtils.isEmpty(hostId)){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end hostId is null result:false");
            return false;
        }

        if(mContext==null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end mContext is null result:false");
            return false;
        }

        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(4);
        auMCheckAuthParam.setiChannelNo(iChannelNo);
        auMCheckAuthParam.setStrHostId(hostId);
        // The auth provider is resolved through ARouter by path. A null provider gives a null
        // result and therefore false.
        AuMAuthProvider mAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl")
                .navigation();
        CheckResult checkResult = mAuthProvider != null ? mAuthProvider.checkAuthWithParam(auMCheckAuthParam, mContext) : null;

        if(checkResult==null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end checkResult is null result:false");
            BCLLog.e("checkVideoCaptureAuth:checkResult == null");
            return false;
        }

       if (!checkResult.isCan()) {
           BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end checkResult.isCan()=" + checkResult.isCan() + "  result:false");
           BCLLog.a("[catchPicture]-No permission to capture:" + checkResult.getMessage());
           return false;
       }

       BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end result:true");
       return true;
    }


    @Override
    public void capturePresetPicture( VideoSufaceView surfaceView, int order, int viewIndex) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture start params: surfaceView=" + surfaceView + ", oritation=" + order + ", position=" + viewIndex);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture end realPlayView is null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture end tdPlayer is null");
            BCLLog.e("player == null");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        if (!player.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture end getPlayStatus()=" + player.getPlayStatus());
            BCLLog.e("playFd == -1");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture end channel is null");
            return;
        }
        // One timestamp is used for both the file name and the label, so they always match.
        Client_DVR_TIME time = getCurrentTime();
        // mkdir creates only the last path element, so PRESET_PICTURE_PATH must already exist. Its
        // return value is not checked, and a failure shows up as a nonzero capturePicture result.
        File directory = new File(AppMacro.PRESET_PICTURE_PATH + player.getDeviceId() + "/");
        if (!directory.exists()) {
            directory.mkdir();
        }
        String presetPicPath = getCapturePresetPictureName(player.getDeviceId(), time, channel.getHostId(), channel.getStrId());
        if (presetPicPath.isEmpty()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture end presetPicPath is empty");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture end host is null");
            return;
        }
        String deviceName = host.getStrCaption();

        // The label has the form deviceName-channelName(hour:minute:second:millisecond).
        String showName = deviceName + "-"
                + channel.getStrCaption() + "("
                + intFormat(time.hour)
                + ":"
                + intFormat(time.minute)
                + ":"
                + intFormat(time.second)
                + ":"
                + intFormat(time.millisecond)
                + ")";

        // The preset view is refreshed only when the SDK returns 0. Any other code is logged and
        // nothing is shown.
        int result =  player.capturePicture(presetPicPath);
        if (result != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.a("[catchRealPicture]-Capture failed ret:" + result);
        } else {
            realPlayView.refreshRPMPresetView(presetPicPath, showName, order, viewIndex);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "capturePresetPicture end");
    }

    //抓拍图片名称拼接
    private String getCapturePresetPictureName(String deviceId, Client_DVR_TIME time,String hostId, String channelId){
        // The year is appended as is, and the other fields go through intFormat before being
        // joined with no separators.
        String fullName = time.year
                + intFormat(time.month)
                + intFormat(time.day)
                + intFormat(time.hour)
                + intFormat(time.minute)
                + intFormat(time.second)
                + intFormat(time.millisecond);

        // The file name is hostId-channelId-timestamp-v.jpg, stored under a folder named after the
        // device id.
        String picName = hostId + "-" + channelId + "-" + fullName + "-v.jpg";
        return AppMacro.PRESET_PICTURE_PATH + deviceId + "/" + picName;
    }
}
