package com.dradatro.newplayback.presenter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDEnumeration.ConnType;
import com.mobile.basesdk.bean.TDEnumeration.DevType;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.contract.PlaybackNewContract;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.utils.TimeShow;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PBMNewPlaybackPresenter implements PlaybackNewContract.PlaybackPresenter,
        WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMNewPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    private Context mContext;
    private PlaybackNewContract.PlaybackView mView;
    private int[] playRateArray = {-16, -8, -4, -2, 1, 2, 4, 8, 16}; //倍速列表
    private int playRateMaxLimit = 6; //加速最大索引限制
    private boolean stepState; //单步播操作时需要特殊处理，使用标识做判断
    private Host mHost;
    private Handler sHandler; //消息处理
    private boolean isOpenSound = true; //是否打开声音
    private PBMNewPlaybackModelManager playbackModelManager;
    private Disposable disposable;
    private boolean isSyncPlaying; //是否为同步播放
    private int mCurrentDecoderType;

    // 本地抓拍截图
    private void catchRealPicture(final TDPlayer player, Channel channel, boolean showView, boolean showEffect) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e( "mHost == null");
            return;
        }
        if (channel == null) {
            return;
        }
        Client_DVR_TIME clientDvrTime = getCurrentTime(); //得到抓拍时间
        String devId = mHost.getStrId();
        String chanId = channel.getStrId();
        final String pic_path = getPictureName(clientDvrTime, devId, chanId);
        if(pic_path.isEmpty()) {
            return;
        }
        final GroupInfo item = mView.getGroupInfo();
        // With a group the title starts with the group name, otherwise with the host caption. Both
        // end with the capture time as hh:mm:ss.
        String title = item != null ? (item.getGroup_name() + "-" + channel.getStrCaption() + "(" + intFormat(clientDvrTime.hour) + ":" + intFormat(clientDvrTime.minute) + ":" + intFormat(clientDvrTime.second) + ")") : (mHost.getStrCaption() + "-" + channel.getStrCaption() + "(" + intFormat(clientDvrTime.hour) + ":" + intFormat(clientDvrTime.minute) + ":" + intFormat(clientDvrTime.second) + ")");
        int errorId = player.capturePicture(pic_path);

        if (errorId != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.a("[catchRealPicture]" + BCLStringUtils.getString(R.string.pbm_rm_device_video_catchpicture_fail));
        } else {

            // The preview is shown before the file checks below, so it appears even when nothing
            // is added to the record list.
            if(showView){
                String time = clientDvrTime.client_DVR_TIME_To_String1();
                if(TextUtils.isEmpty(time)) {
                    time = TimeUtils.getNowString();
                }
                // The time string is expected as a date and a time separated by a space. The first
                // part is shown as the date and the second as the time.
                String[] split = time.split(" ");
                time = split[0];
                String timeNew = split[1];
                mView.showCatchPictureView(pic_path, title, time, timeNew);
                sHandler.sendEmptyMessageDelayed(2, 3000);
                if(showEffect){
                    mView.catchEffectOnView();
                }
            }

            // If the file is missing or empty, it is not added to the record list or the album,
            // and no scan broadcast is sent.
            if(!FileUtils.isFileExists(pic_path)) {
                BCLLog.e("!isFileExists(pic_path)");
                return;
            }
            int size = FileUtils.getFileSize(pic_path);
            if(size <= 0){
                return;
            }
            TDDataSDK.getInstance().addRecordFile(title, pic_path, clientDvrTime, clientDvrTime, size,
                    channel.getStrId(), 1, pic_path);
            BCLLog.a("[catchRealPicture]-Captured successfully");

            if(item != null) {
                // The current milliseconds in the album name keep repeated captures of the same
                // channel apart.
                savePictureAlbum(pic_path, item.getGroup_name() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis());
            } else {
                savePictureAlbum(pic_path, mHost.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis());
            }

            //抓拍图片插入到相册
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(pic_path));
            intent.setData(uri);
            mView.getContext().sendBroadcast(intent);//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片，记得要传你更新的file哦
        }
    }

    private String getPictureName(Client_DVR_TIME t, String deviceId, String channelId){
        // Each field is padded to two digits, so month 3 becomes "03". Milliseconds are not fixed
        // width: 7 gives "07" but 123 stays "123".
        String date = t.year + intFormat(t.month) + intFormat(t.day) + intFormat(t.hour) + intFormat(t.minute) + intFormat(t.second) + intFormat(t.millisecond);
        StringBuilder sb = new StringBuilder();
        sb.append(AppMacro.PICTURE_PATH);
        sb.append(deviceId);
        sb.append("-").append(channelId);
        sb.append("-").append(date);
        sb.append("-h").append(".jpg");
        return sb.toString();
    }

    /**
     * 格式化时间
     * 个位数补0
     * @param time
     * @return
     */
    private String intFormat(int time){
        // Only values 0 to 9 get a leading zero; 10 and up are returned unchanged.
        String result = time > 9 ? "" : "0";
        result += time;
        return result;
    }

    private Client_DVR_TIME getCurrentTime(){
        TimeShow time = new TimeShow();
        Client_DVR_TIME clientDvrTime = new Client_DVR_TIME();
        clientDvrTime.day = time.getDay();
        clientDvrTime.month = time.getMonth() + 1;
        clientDvrTime.year = time.getYear();
        clientDvrTime.hour = time.getHour();
        clientDvrTime.minute = time.getMinute();
        clientDvrTime.second = time.getSecond();
        clientDvrTime.millisecond = time.getMilliSecond();

        return clientDvrTime;
    }

    @Override
    public void openOrCloseSound(VideoSufaceView sufaceView, boolean isSound) {
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            return;
        }
        BCLLog.a("[openOrCloseSound]-Click the sound switch button");
        openOrCloseSound(player, isSound);
    }

    @Override
    public void openOrCloseSound(TDPlayer player, boolean isSound) {
        if(player == null) {
            return;
        }

        if (mView == null) {
            return;
        }

        // 是否关闭声音,true：要开启声音,false:关闭声音
        if (!isSound) {
            // 关闭声音,当前是开启声音状态
            int ret = player.closeSound();
            // The button and isOpenSound change only when the SDK call returns 0, so a failed call
            // leaves them as they were.
            if (ret == 0) {
                mView.setSoundBtnState(false);
                isOpenSound = false;
            }
            BCLLog.a("[closeSound]-turn sound off ret:" + ret);

        } else {
            // 当前是关闭声音状态
            AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
            auMCheckAuthParam.setAuMAuthType(8);
            auMCheckAuthParam.setiChannelNo(player.getChannelNum());
            auMCheckAuthParam.setStrHostId(player.getDeviceId());
            // 进行权限验证
            AuMAuthProvider auMAuthService = (AuMAuthProvider) ARouter.getInstance()
                    .build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult result = null;
            // If the auth service cannot be found or returns no result, opening sound goes ahead.
            // Only an explicit refusal stops it.
            if (auMAuthService != null) {
                result = auMAuthService.checkAuthWithParam(auMCheckAuthParam, mContext);
            }

            // On refusal only the button is set off; the player's sound state is not touched.
            if (result != null && !result.isCan()) {
                mView.setSoundBtnState(false);
                ToastUtils.showShort(result.getMessage());
                return;
            }

            int ret = player.openSound();
            // 打开声音成功才更新按钮状态
            if (ret == 0) {
                mView.setSoundBtnState(true);
                isOpenSound = true;
            }
            BCLLog.a("[openSound]-Turn on sound ret:" + ret);
        }
    }

    /**
     * reset为true代表这个通道开启声音
     * reset为false代表这个通道关闭声音
     */
    public void resetSound(TDPlayer player, boolean reset) {
        if(player == null) {
            return;
        }

        if(mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(8);
        auMCheckAuthParam.setiChannelNo(player.getChannelNum());
        auMCheckAuthParam.setStrHostId(mHost.getStrId());
        // 进行权限验证
        AuMAuthProvider auMAuthService = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result = null;
        if (auMAuthService != null) {
            result = auMAuthService.checkAuthWithParam(auMCheckAuthParam, mView.getContext());
        }
        //无声音权限将声音按钮禁用
        if (result != null && !result.isCan()) {
            player.closeSound();
            mView.setSoundBtnState(false);
            return;
        }

        boolean currentPlayer = checkIsCurrentPlayer(player.getPlayerId());

        if(reset){
            // Closing before opening restarts sound even if it was already on. The button is
            // updated only when this player is the current one.
            player.closeSound();
            int soundRet = player.openSound();
            if(soundRet == 0 && currentPlayer){
                mView.setSoundBtnState(true);
            }
        }else{
            int soundRet = player.closeSound();
            if(soundRet == 0 && currentPlayer){
                mView.setSoundBtnState(false);
            }else if(!player.getOpenSoundStatus() && currentPlayer){
                mView.setSoundBtnState(false);
            }
        }
    }

    private boolean canSetStreamType(int channelNumber, int streamType){
        if (mHost == null) {
            return false;
        }

        // Stream type 1 is refused for cloud playback while the device supports cloud discard-buy
        // or the cloud network error flag is set. It is always refused on DDNS connections.
        if((PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false) || PayParamUtils.isEnableCloudNetWorkError())
                && getPlayBackType(channelNumber) == StorageType.CLOUD_PLAY.getValue()
                && streamType == 1){
            return false;
        }
        //DDNS设备不支持设置子码流
        return streamType != 1 || mHost.getiConnType() != ConnType.DDNS.getValue();
    }

    @Override
    public void setStreamType(VideoSufaceView sufaceView, final int streamType) {
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        List<VideoSufaceView> curSelectedImageViews;
        // In sync playback the change applies to every selected window; otherwise it applies only
        // to the clicked one.
        if(isSyncPlaying){
            curSelectedImageViews = mView.getCurSelectedImageViews();
        }else {
            curSelectedImageViews = new ArrayList<>();
            curSelectedImageViews.add(sufaceView);
        }

        if (curSelectedImageViews == null || curSelectedImageViews.isEmpty()) {
            BCLLog.e("setStream getCurSelectedImageViews == null || view.isEmpty");
            return;
        }

        for (int i = 0; i < curSelectedImageViews.size(); i++) {
            if (curSelectedImageViews.get(i) != null) {
                // 获取播放器
                TDPlayer player = playbackModelManager.getPlayerWithSufaceView(curSelectedImageViews.get(i));
                if (player == null) {
                    continue;
                }

                int channelNum = player.getChannelNum();
                Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
                if (channel == null) {
                    continue;
                }

                // One unsupported channel stops the whole loop. Windows earlier in the list have
                // already been restarted with the new stream, and later ones are left as they are.
                // The toast shows only when the failing window is the one that was clicked.
                if (!canSetStreamType(channelNum, streamType)) {
                    //设备不支持弹出一次土司，然后直接返回
                    if (curSelectedImageViews.get(i).getId() == sufaceView.getId()) {
                        mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
                    }
                    return;
                }

                // 判断当前请求的码流，与界面上的码流是否一致，如果一致，就不做处理
                if (player.getStreamType() == streamType) {
                    continue;
                }

                if(playbackModelManager.isPlayFishEey()) {
                    FishEyePlayerManage.getInstance().stopRealPlay(player.getPlayerId());
                }

                // 设置码流按钮的状态,只有点击的窗口等于当前操作的窗口时才做设置
                if (curSelectedImageViews.get(i).getId() == sufaceView.getId()) {
                    mView.setStreamTypeBtnState(streamType);
                }

                // The stream type is changed by stopping this player and starting the same channel
                // again on the same view with the new type.
                stopPlaybackWithPlayer(player);

                startPlaybackWithSufaceView(player.getChannelNum(), curSelectedImageViews.get(i), streamType);
            }
        }
    }

    private void startPlaybackWithSufaceView(int channelNo, VideoSufaceView view,int streamType) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        int index = playbackModelManager.getChannelIndexWithChannelNo(channelNo);
        int screenCount = mView.getScreenCount();

        if(screenCount == 0) {
            BCLLog.e("screenCount == 0");
            return ;
        }

        // Integer division of the channel's index by the window count. With 4 windows, index 5
        // gives 1 and index 3 gives 0. The zero check above prevents a division by zero.
        index /= screenCount;
        startPlaybackChannel(index, channelNo, view, streamType);
    }

    @Override
    public void startOrStopRecord(VideoSufaceView sufaceView) {
        BCLLog.a("[startOrStopRecord]-Click the video button");
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            return;
        }

        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(5);
        auMCheckAuthParam.setiChannelNo(player.getChannelNum());
        auMCheckAuthParam.setStrHostId(mHost.getStrId());
        // 进行权限验证
        AuMAuthProvider auMAuthService = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result = null;
        if (auMAuthService != null) {
            result = auMAuthService.checkAuthWithParam(auMCheckAuthParam, mView.getContext());
        }
        //无录像权限
        if (result != null && !result.isCan()) {
            mView.showToast(result.getMessage());
            BCLLog.a("[startOrStopRecord]-No video permission:" + result.getMessage());
            return;
        }

        //倍速播放不允许录像
        if(getVideoRateWithChannelNum(player.getChannelNum()) != 4){
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(),false);
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
            return;
        }

        //缓慢播放不允许录像
        if(getPlayVideoStateWithChannelNum(player.getChannelNum()) == 2){
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(),false);
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
            return;
        }

        //正在录像-停止录像 非录像-开始录像
        if (player.getRecordStatus()) {
            stopRecord((VideoSufaceView)player.getSurfaceView(), true);
        } else {
            startRecord((VideoSufaceView)player.getSurfaceView());
        }
    }

    @Override
    public void videoBack(VideoSufaceView sufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if(player == null) {
            return;
        }

        // Reverse play is refused for a player with decoder type 0, for DDNS connections and for
        // smart cameras.
        if( isHardDecoder(player) ||
                mHost.getiConnType() == ConnType.DDNS.getValue() ||
                mHost.getiDevTypeId() == DevType.SmartCamera.getValue()){
            // The message shown depends on mCurrentDecoderType, not on this player's decoder.
            if(mCurrentDecoderType == 0 && mHost.getiConnType() != ConnType.ALI.getValue()) {
               mView.showToast(BCLStringUtils.getString(R.string.pbm_decoder_multiple_not_support));
            }else {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            }
            return;
        }

        // A running recording is stopped before the speed changes.
        if(player.getRecordStatus()){ //如果正在录制，先停止
            stopRecord(sufaceView, false);
        }
        int playRate = getVideoRateWithChannelNum(player.getChannelNum());
        // Reverse steps from index 4 to 3 (-2x), then to 2 (-4x). From 2, or from any forward
        // index, it goes back to 4, normal speed. Indices 0 and 1 are never reached here.
        if(playRate > 2 && playRate <= 4){
            playRate = playRate - 1;
        }else {
            playRate = 4;
        }
        int rate = playRateArray[playRate];//速率
        if(rate < 0){ //取绝对值
            rate = -rate;
        }
        setVideoRateWithChannelNum(player.getChannelNum(), playRate);//playRate为4则恢复正常播放,否则倒放
        int ret;
        if (playRate == 4) {
            // On P2P the device rate is set back to 1x before resuming, so it matches normal
            // speed.
            if(mHost.getiConnType() == ConnType.P2P.getValue()) {
                // P2P 正常速度时倍率同步
                player.playBackFastForward(rate);
            }
            ret = player.resumeVideoPlayback();
        } else {
            // This flag tells a later single step to restore normal speed first.
            ret = player.playBackWard(rate);
            stepState = true;
        }

        if (ret == 0) {
            if (playRate != 4) {
                mView.showPlayBtn();
                mView.showToast(Math.abs(playRateArray[playRate]) + BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_back_mulriple));
            }else {
                mView.showPlayPausBtn();
                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_normal));
            }
        } else {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_slow_error));
        }
    }

    private boolean isHardDecoder(TDPlayer player) {
        if(player == null) {
            return false;
        }

        return player.getDecoderType() == 0;
    }

    @Override
    public void videoFront(VideoSufaceView sufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if(player == null) {
            return;
        }

        if(mCurrentDecoderType == 0 && mHost.getiConnType() != ConnType.ALI.getValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_decoder_multiple_not_support));
            return;
        }

        if(player.getRecordStatus()){ //如果正在录制，先停止
            stopRecord(sufaceView, false);
        }
        // This check runs after the recording is stopped, so recording stops even when the speed
        // change is then refused.
        if (!player.getPlayBackStatus()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return;
        }

        int playRate = getVideoRateWithChannelNum(player.getChannelNum());
        int ret;
        // Forward steps only through indices 4, 5 and 6 (1x, 2x, 4x). From 6, or from any reverse
        // index below 4, it wraps to 4, which is normal speed. Indices 7 and 8 are never reached
        // here.
        if(playRate < playRateMaxLimit && playRate >= 4){ //不超过最大倍率索引
            playRate = playRate + 1;
        }else {
            playRate = 4; //其它情况直接为正常播放速度
        }

        int rate = playRateArray[playRate];
        if(rate < 0){ //为负表示倒放操作，播放时取绝对值
            rate = -rate;
        }

        if (rate == 1) {  //恢复正常速度播放
            ret = player.playBackFastForward(rate);
            player.resumeVideoPlayback();
        } else {
            // Players that support full 4x on this path get a fast-forward value of 2 plus
            // setAliPlayBack4Full, not a value of 4.
            if(rate == 4 && player.isSupportAliPlayback4Full()){
                ret = player.playBackFastForward(2);
                player.setAliPlayBack4Full();
            }else{
                // This is read before setVideoRateWithChannelNum below stores the new index, so it
                // still holds the rate being left. Leaving 4x on such a player restarts the
                // progress timer at 1.
                int curPlayRate = getVideoRateWithChannelNum(player.getChannelNum());
                //从4倍速切换时重新开启进度更新
                if(player.isSupportAliPlayback4Full() && playRateArray != null
                        && playRateArray.length > playRate
                        && playRateArray[curPlayRate] == 4){
                    // The old subscription is disposed first so that only one progress timer runs.
                    if(disposable != null){
                        disposable.dispose();
                        disposable = null;
                    }
                    startUpdateProgressTimer(1);
                }
                ret = player.playBackFastForward(rate);
            }
            stepState = true;
        }
        setVideoRateWithChannelNum(player.getChannelNum(), playRate);
        if (ret == 0) {
            if (playRate != 4) {
                mView.showPlayBtn();
                mView.showToast(playRateArray[playRate] + BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_fast_mulriple));
            }else {
                mView.showPlayPausBtn();
                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_normal));
            }
        } else {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_fast_error));
        }
    }

    @Override
    public void videoStep(VideoSufaceView sufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if(player == null) {
            return;
        }

        if(player.getRecordStatus()){ //如果正在录制，先停止
            stopRecord(sufaceView, false);
        }
        // Stepping works on paused playback, so a playing stream is paused and the play button
        // updated first.
        if(player.getPlayStatus()){  //如果正在播放，先暂停
            player.pausePlayback();
            mView.setVideoPlayState(false);
        }
        // startOrStopRecord checks for state 2 and refuses to record while it is set.
        setPlayVideoStateWithChannelNum(player.getChannelNum(), 2);

        // Reverse or fast play leaves stepState true. Stepping first returns the player to 1x and
        // clears the flag, so later steps skip this reset.
        if(stepState){ //倍速或倒放后先恢复正常速度
            player.playBackFastForward(1);
            player.resumeVideoPlayback();
            stepState = !stepState;
        }

        int ret = player.playBackStep();
        if (ret != 0) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_step_error));
        } else {
            //单步播放后禁用前进后退按钮
            mView.setBackwardBtnEnable(false);
            mView.setForwardBtnEnable(false);
        }
    }

}
