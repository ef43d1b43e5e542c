package com.garsavia.realply.prenster;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.deviceConfigModule.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.mobile.commonlibrary.common.utils.SavePlayStatusUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    /**
     * 正在播放的播放器数组
     */
    private List<TDPlayer> playerArr = new ArrayList<>();

    /**
     * 通道列表
     */
    private List<Channel> channelList = new ArrayList<>();

    /**
     * 当前设备
     */
    private Host host;

    /**
     * 分组id
     */
    private String groupId;

    /**
     * 设备id
     */
    private String deviceId;

    private Context mContext;

    /**
     * Holds per-window talk and sound state, and is read to find which window is currently
     * talking.
     */
    private HashMap<String,StateHolder>  mHolderSparseArray;

    /**
     * What surface view change channel not online
     */
    private  int whatSurfaceViewChangeChannelNotOnline = 2;

    /**
     * 绑定UI 更新 handler
     */
    private Handler updateViewHandler = new Handler(new UpdateViewHandlerCallBack());

    private RPMRealPlayViewContract realPlayView;

    /**
     * 窗口状态（设备id、通道号、声音、对讲）
     */
    private static class StateHolder {
        private int channelNo;
        private String deviceId;
        /**
         * Sound defaults to on and talking to off for a new window state.
         */
        private boolean tempSoundState = true;
        private boolean isTalking = false;

        public boolean isTalking() {
            return isTalking;
        }

        public void setTalking(boolean isTalking) {
            this.isTalking = isTalking;
        }

        boolean isTempSoundState() {
            return tempSoundState;
        }

        void setTempSoundState(boolean tempSoundState) {
            this.tempSoundState = tempSoundState;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getChannelNo() {
            return channelNo;
        }

        public void setChannelNo(int channelNo) {
            this.channelNo = channelNo;
        }
    }

    @Override
    public void videoDecrypt(String passWord) {
        BCLLog.i("【BCLI-GarsaVia】", "videoDecrypt start params: pwd=" + TDDataSDK.getInstance().getAesEncrypt(passWord));
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "videoDecrypt end realPlayView is null result:false");
            return ;
        }
        VideoSufaceView imageView = realPlayView.getCurSelectedImageView();
        if(imageView==null){
            BCLLog.i("【BCLI-GarsaVia】", "videoDecrypt end imageView is null result:false");
            return ;
        }
        TDPlayer player =  getPlayerWithSufaceView(imageView);
        if(player==null){
            BCLLog.i("【BCLI-GarsaVia】", "videoDecrypt end player is null result:false");
            return ;
        }
        String sdkDeviceId = player.getDeviceId();
        Host host = TDDataSDK.getInstance().getHostById(sdkDeviceId);
        // An unknown host ends decryption without a log line, unlike the other early returns.
        if(host==null){
            return ;
        }
        // Gun-ball hosts are decrypted with the host passed along. The standard path gets only the
        // password.
        if(host.isGunballProduct()){
            //枪球解密
            gunBallVideoDecrypt(host, passWord);
        }else {  //标准解密
            stanDardVideoDecrypt(passWord);
        }
    }

    /**
     * 播放视频
     * @param surfaceView 需要播放视频的窗口
     */
    @Override
    public void retryStartPlay(final VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "retryStartPlay start params: surfaceView=" + surfaceView);
        if (surfaceView == null || realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "retryStartPlay end surfaceView == null || realPlayView == null");
            return;
        }
        final Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null){
            BCLLog.i("【BCLI-GarsaVia】", "retryStartPlay end channel is null");
            return;
        }

        CheckUpdateProvider provider = (CheckUpdateProvider) ARouter.getInstance()
                .build("/branevio/checkupdate/provider/CheckUpdateProviderImpl")
                .navigation();
        // A channel that needs a forced update shows the update view and never reaches the
        // authority, network or online checks.
        if ((provider != null
                && provider.channelIsFocusUpdate(channel.getHostId(), channel.getiNum()))) {
            provider.showNewChannelUpdateView(channel.getHostId(), channel.getiNum(), channel.getStrCaption());
            return;
        }

        //判断是否有权限播放
        TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
        // Only a real-play value of 1 allows playing. A null auth also lets play continue, because
        // the check needs a non-null object. The not-set value gets its own message, separate from
        // a plain refusal.
        if (channelAuth != null && channelAuth.getRmtRealplayAuth() != 1) {
            if(channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()){
                realPlayView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.rpm_get_channel_authority_get_fail));
            }else {
                realPlayView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.rpm_channel_play_authority_no));
            }
            if (realPlayView != null) {
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            }
            BCLLog.i("【BCLI-GarsaVia】", "retryStartPlay end channelAuth.getRmtRealplayAuth() != 1");
            return;
        }

        // 判断网络状况，设置显示内容
        if (mContext != null && !NetworkUtils.isConnected( mContext)) {
            BCLLog.i("【BCLI-GarsaVia】", "retryStartPlay end Network connection unavailable");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_no_network_tip));
            return;
        }

        //通道是否在线
        if (channel.getStatus() != 1) {
            if(channel.getStatus() != 2){
                realPlayView.showToastMsg(getChannelOffLineSubStartDescribe(channel.getStatus(), channel.getSubStatus()));
            }
            BCLLog.i("【BCLI-GarsaVia】", "retryStartPlay end channel.getStatus()!=1");
            return;
        }
        realPlayView.setPlayStatusWithImageView(surfaceView, 1, getEntry(R.string.rpm_device_videoplay_loading));
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        // No player is bound to this window yet, so the start is deferred by 3000 ms. The runnable
        // reads the screen count when it runs, not now, and returns if the view was detached
        // during the delay.
        if (player == null){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null == realPlayView){
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    int getScreenCount = realPlayView.getScreenCount();
                    startPlayChannelWithGroupIndex(surfaceView, channel, getStreamType(realPlayView.getScreenCount()), getScreenCount);
                }
            }, 3000);
        }else {
            // The existing player is stopped first so the restart never runs on top of a live
            // stream.
            player.stopRealPlay();
            int result = doStartRealPlay(player);
            if (result == 0) {
                realPlayView.setPlayStatusWithImageView(surfaceView, 1, getEntry(R.string.rpm_device_videoplay_loading));
            } else {
                // On failure the player is stopped, destroyed and dropped from playerArr, so it is
                // no longer found for this window. The message below still carries that player
                // object to the handler.
                player.stopRealPlay();
                TDEasySDK.getInstance().destroyPlayer(player);
                playerArr.remove(player);
                if (result == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()){
                    Message message = updateViewHandler.obtainMessage();
                    message.what = whatSurfaceViewChangeChannelNotOnline;
                    message.obj = player;
                    // The not-online case is reported after 3000 ms through the UI handler, using
                    // the what value 2. Every other failure shows the failed status at once.
                    updateViewHandler.sendMessageDelayed(message, 3000);
                } else {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 3, getEntry(R.string.rpm_device_videoplay_play_video_failed));
                }
                realPlayView.setCodeRate(surfaceView, -3);
            }
            realPlayView.setHostChannelCaption(surfaceView,channel.getStrCaption());
        }
        BCLLog.i("【BCLI-GarsaVia】", "retryStartPlay end");
    }

    /**
     * 通道权限
     * @return 设备的通道权限，主机id为空或设备不存在时返回空权限对象
     */
    private TDChannelAuth getChannelAuthByHostIdAndChannelNo(String hostId, int channelNo) {
        if (TextUtils.isEmpty(hostId)) {
            return new TDChannelAuth();
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice == null) {
            return new TDChannelAuth();
        }
        TDChannelAuth channelAuth = easyDevice.getChannelAuth(channelNo);
        return channelAuth;
    }

    /**
     * 保存当前播放状态到UserDefault
     * @param groupIndex  当前页数
     * @param groupCount  窗口数
     * @param screenStyle 显示风格
     * @param lastCount 上次窗口数
     */
    public void saveCurPlayStateToUserDefault(int groupIndex, int groupCount, int screenStyle, int lastCount) {
        BCLLog.i("【BCLI-GarsaVia】", "saveCurPlayStateToUserDefault start params: groupIndex=" + groupIndex + ", groupCount=" + groupCount + ", screenStyle=" + screenStyle + ", lastCount=" + lastCount);
        if (channelList == null) {
            BCLLog.i("【BCLI-GarsaVia】", "saveCurPlayStateToUserDefault end channelList is null");
            BCLLog.e("channelList == null");
            return;
        }
        PlayState playState = new PlayState();
        // A non-empty device id takes priority as the saved key, and the group id is used
        // otherwise.
        if (!TextUtils.isEmpty(deviceId)) {
            playState.setId(deviceId);
        } else {
            playState.setId(groupId);
        }
        playState.setGroupIndex(groupIndex);
        playState.setGroupCount(groupCount);
        playState.setScreenStyle(screenStyle);

        PlayState lastPlayState = getLastPlayState(deviceId);
        if (lastPlayState != null) {
            if(channelList.size()==1){
                playState.setLastCount(1);
            }else {
                // lastCount keeps the most recent multi-window count for leaving single view. If
                // the previous state had 9 windows, lastCount becomes 9. If the previous state was
                // a single window that remembered 4, the 4 is carried over.
                playState.setLastCount(lastPlayState.getGroupCount() == 1 ? lastPlayState.getLastCount() : lastPlayState.getGroupCount());
            }
            playState.setClickDownUp(lastPlayState.isClickDownUp());
        } else {
            if(channelList.size()==1){
                playState.setLastCount(1);
            }else {
                // With no earlier state and more than one channel, the remembered multi-window
                // count starts at 4.
                playState.setLastCount(4);
            }
        }

        playState.setGroupChannelCount(channelList.size());
        SavePlayStatusUtils.saveLastPlayStatusInfo( mContext, playState);
        BCLLog.i("【BCLI-GarsaVia】", "saveCurPlayStateToUserDefault end ");
    }

    boolean isClosePtzPop;

    @Override
    public void setClosePtzPopMark(boolean isClosePtzPop) {
        this.isClosePtzPop = isClosePtzPop;
    }

    /**
     * 控制按钮, 窗口分组方式
     * @param num 窗口数目
     */
    @Override
    public void onClickSplitBtn(int num) {
        BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn start params: num=" + num);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end realPlayView is null");
            return;
        }

        // 单通道不处理
        if(channelList.size()==1){
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end channelList.size()=1");
            return;
        }

        // 如果是选择同样的窗口数目,并且窗口风格也没改变,就不处理
        if ((num == realPlayView.getScreenCount()) && (realPlayView.getScreenStyle() == realPlayView.getCurScreenStyle())) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end getScreenStyle() == getCurScreenStyle()");
            return;
        }

        VideoSufaceView surface = realPlayView.getCurSelectedImageView();
        if (null == surface){
            BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end surface is null");
            return;
        }


        realPlayView.dismissSwitchSDView(surface);

        // Fisheye playback is stopped when going to one window, keyed by the player id of the
        // selected window.
        if(num ==1 && realPlayView.isPlayFishEey()){
            TDPlayer tdPlayer = getPlayerWithSufaceView(surface);
            if (tdPlayer != null)
                FishEyePlayerManage.getInstance().stopRealPlay(tdPlayer.getPlayerId());
        }

        // The global channel index is the window slot plus the page times the windows per page.
        // With 4 windows, page 2 and slot 1, that gives 1 + 2 * 4 = 9. Past the last channel it is
        // clamped to the last one, so a short final page still selects a real channel.
        int index = surface.getCurIndex() + realPlayView.getCurOration() * realPlayView.getScreenCount();
        if (index > channelList.size() - 1) {
            index = channelList.size() - 1;
        }
        //更新当前点击的通道
        changeWindowStyleAndVideoBlockState(getChannelWithIndex(index));
        // The new page is the old global index divided by the new window count, so the selected
        // channel stays visible. For index 9, switching to 1 window gives page 9, and switching to
        // 4 windows gives page 2.
        int groupIndex = index / num;
        if(host!=null) {
            // For non-DDNS hosts, every stream is stopped before a small-window layout is started.
            if(host.getiConnType()!= com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()&&ScreenUtils.isShowSmallWindowScreen(num,realPlayView.getScreenStyle())){
                stopAllRealPlay();
            }
        }
        // 设备处于关机状态时不开始播放
        if(host != null) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            // This return comes after the selected channel was updated and streams may have been
            // stopped. The layout change is kept, but nothing starts playing.
            if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                BCLLog.i("【BCLI-GarsaVia】", "easyDevice.getDeviceWorkState() == UIMacro.WORK_STATE_SHUT_DOWN");
                return;
            }
        }
        startPlayVideo(groupIndex, num, realPlayView.getScreenStyle());
        BCLLog.i("【BCLI-GarsaVia】", "onClickSplitBtn end");
    }

    /**
     * 获取当前选中的通道
     * @param surfaceView 控制器，播放窗口
     * @return 获取当前选中播放窗口的通道号
     */
    @Override
    public Channel getCurSelectedChannel(VideoSufaceView surfaceView) {
        BCLLog.i("【BCLI-GarsaVia】", "getCurSelectedChannel start params: surfaceView=" + surfaceView);
        if (surfaceView == null || realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurSelectedChannel end surfaceView == null || realPlayView == null result:null");
            return null;
        }

        if (channelList == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurSelectedChannel end channelList is null result:null");
            return null;
        }

        // Same index formula as the split button, but here an index past the end returns null
        // instead of being clamped. A slot on a short last page therefore has no channel.
        int index = surfaceView.getCurIndex() + realPlayView.getCurOration() * realPlayView.getScreenCount();
        if (index > channelList.size() - 1) {
            BCLLog.i("【BCLI-GarsaVia】", "getCurSelectedChannel end index > channelList.size() - 1 result:null");
            return null;
        }
        BCLLog.a("[getCurSelectedChannel]-Get the channel number of the currently selected window channel:" + channelList.get(index));
        BCLLog.i("【BCLI-GarsaVia】", "getCurSelectedChannel end result:" + channelList.get(index));
        return channelList.get(index);
    }

    /**
     * 开启/关闭对讲功能
     * @param surface 播放窗口
     * @param isLand 是否横屏
     */
    @Override
    public void startOrStopTalk(final VideoSufaceView surface, boolean isLand) {
        BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk start params: surfaceView=" + surface + ", isHor=" + isLand);
        BCLLog.a("[startOrStopTalk]-Click the intercom button");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk end realPlayView is null");
            return;
        }

        CheckResult checkResult = null;
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(3);
        Channel curSelectedChannel = getCurSelectedChannel(surface);
        if (null == curSelectedChannel) {
            BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk end channel is null");
            return;
        }
        authParam.setiChannelNo(curSelectedChannel.getiNum());
        authParam.setStrHostId(curSelectedChannel.getHostId());

        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (null != authProvider) {
            checkResult = authProvider.checkAuthWithParam(authParam,mContext);
        }
        // A missing auth provider leaves checkResult null, and the talk toggle then goes ahead
        // without a permission check.
        if (null != checkResult) {
            if (!checkResult.isCan()) {
                ToastUtils.showShort(checkResult.getMessage());
                BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk end !checkResult.isCan()");
                BCLLog.a("[startOrStopTalk]-Failed to obtain permissions:" + checkResult.getMessage());
                return;
            }
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(surface);
        if (tdPlayer == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk end tdPlayer is null");
            BCLLog.e("tdPlayer == null");
            return;
        }
        // If the selected window's player is talking and the holder map exists, only the first
        // holder marked as talking is stopped, and the method returns. When no holder is marked,
        // nothing is stopped. When the map is null, the code falls through to the normal toggle
        // below.
        if(tdPlayer.getTalkStatus()){
            if(mHolderSparseArray!=null){
                Collection<StateHolder> holders=  mHolderSparseArray.values();
                if(holders==null){
                    BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk end values is null");
                    return ;
                }
                for(StateHolder holder:holders){
                    if(holder.isTalking()){
                        int channelNo = holder.getChannelNo();
                        TDPlayer player = getPlayerWithHostIdAndChannelNo(holder.getDeviceId(),channelNo);
                        if(player!=null){
                            stopTalk((VideoSufaceView) player.getFrameLayout());
                            Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                            realPlayView.setMenuBtnEnable((getPlayerWithSufaceView(surface)!=null&&getPlayerWithSufaceView(surface).getPlayStatus()), getVideoBlockOpenStateFromHost(host));
                        }
                        break;
                    }
                }
                BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk end tdPlayer.getTalkStatus()=" + tdPlayer.getTalkStatus());
                return;
            }
        }
        //正常对讲逻辑
        if (tdPlayer.getTalkStatus()) {
            stopTalk(surface);
        } else {
            startTalk(surface,isLand);
        }
        BCLLog.i("【BCLI-GarsaVia】", "startOrStopTalk end");
    }
}
