package com.garsavia.realply.prenster;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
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
import java.util.ArrayList;
import java.util.List;

public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    private Context mContext;
    private String deviceId;


    private List<TDPlayer> playerArr = new ArrayList<>();

    private static int CONNECT_VIDEO_PLAY_COUNT = 16;//预初始化两边多少个视频

    private List<Channel> channelList = new ArrayList<>();
    private Host host;
    private RPMRealPlayViewContract realPlayView;

    private String groupId;

    private AssOneBtnDialog notGetChannelDialog;

    private AssOneBtnDialog playLimitdialog;

    /**
     * 去停止当前不需要的视频播放流
     **/
    private void needStopCurPlayer(List<Channel> curPlayChannels) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer start params: curPlayChannels=" + curPlayChannels);

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // This static count is shared by every presenter instance and is reset from the current
        // screen count on each call, so it drops any earlier raise made in playOtherChannel.
        CONNECT_VIDEO_PLAY_COUNT = getPreInitNumByScreenNum(realPlayView.getScreenCount());
        //参数校验
        if (curPlayChannels == null || curPlayChannels.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end curPlayChannels is empty");
            BCLLog.e("curPlayChannels == null || curPlayChannels.size() == 0");
            return;
        }

        if (playerArr == null || playerArr.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end playerArr is empty");
            BCLLog.e("playerArr == null || playerArr.size() == 0");
            return;
        }

        //当前需要播放的通道，则停止没有在配置里面的单通道视频流
        List<Channel> notNeedPlayChannel = getNotCurNeedPlayChannel(curPlayChannels);
        if (notNeedPlayChannel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end");
            return;
        }
        // Buffer channels are stopped with the second flag false and have their window-change
        // listener cleared. They are then added to the keep set, so the loop below does not stop
        // them a second time.
        stopLastPlayState(notNeedPlayChannel);
        // This list is a fresh one built by getNotCurNeedPlayChannel, so appending to it does not
        // touch channelList.
        notNeedPlayChannel.addAll(curPlayChannels);

        //找到不需播放的通道 --> 停止播放
        List<TDPlayer> needStopChannels = new ArrayList<>();
        for (TDPlayer player : playerArr) {
            // This flag becomes true when the player matches a channel that is kept, meaning a
            // current or buffer channel. Only players with no match are collected for stopping.
            boolean needStop = false;
            for (Channel item : notNeedPlayChannel) {
                // A player matches a channel only when both deviceId equals hostId and channelNum
                // equals iNum. The same channel number on another device does not count.
                if (!TextUtils.equals(player.getDeviceId(), item.getHostId())) {
                    continue;
                }
                //仍需保留的通道不停止
                if (player.getChannelNum() == item.getiNum()) {
                    needStop = true;
                    break;
                }
            }
            if (!needStop) {
                needStopChannels.add(player);
            }
        }
        BCLLog.e("needStopCurPlayer:" + needStopChannels.size());
        // Players are collected first and stopped afterwards, so stopRealPlay runs outside the
        // loop over playerArr.
        for (TDPlayer player : needStopChannels) {
            BCLLog.e("needStopCurPlayer:" + player.getChannelNum()+"playid:"+player.getPlayerId());
            BCLLog.i("RPMRealPlayPresenter","[needStopCurPlayer]__stopRealPlay___player.getPlayerId()=="+(player==null?"":player.getPlayerId())+"isRemoveSurface =false ");

            stopRealPlay(player, true, false);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "needStopCurPlayer end");
    }

    /**
     * 获取不在当前播放列表里面的Channel
     **/
    private List<Channel> getNotCurNeedPlayChannel(List<Channel> curPlayChannels) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel start params: curPlayChannels=" + curPlayChannels);

        List<Channel> result = new ArrayList<>();

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return result;
        }

        //参数校验
        if (curPlayChannels == null || curPlayChannels.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end curPlayChannels is null");
            BCLLog.e("curPlayChannels == null || curPlayChannels.size() == 0");
            return result;
        }

        if (playerArr == null || playerArr.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end playerArr is null");
            BCLLog.e("playerArr == null || playerArr.size() == 0");
            return result;
        }

        if (channelList.size() == 0) {
            BCLLog.e("getNotCurNeedPlayChannel-channelList.size() == 0");
            return result;
        }
        //当前页窗口的首尾index
        int currWindowFront = realPlayView.getCurOration() * realPlayView.getScreenCount();
        int currWindowLast =  (realPlayView.getCurOration() + 1)  * realPlayView.getScreenCount() - 1;
        //左右半份计算
        int preAndLastNum = CONNECT_VIDEO_PLAY_COUNT - realPlayView.getScreenCount();
        int lastHalfIdx = preAndLastNum / 2;
        int preHalfIdx = preAndLastNum - lastHalfIdx;
        //需要预播放的窗口index
        List<Integer> chnnelIdxList = new ArrayList<>();
        for (int i = 1; i <= lastHalfIdx; i++) {//左边缓冲
            // Left indices stop at 0 and right indices stop at the end of channelList, so the
            // first and last pages get a one-sided buffer.
            if (currWindowFront - i >= 0) {
                chnnelIdxList.add(currWindowFront- i);
            }
        }
        for (int i = 1; i <= preHalfIdx ; i++) {//右边缓冲
            if (currWindowLast+i < channelList.size()) {
                chnnelIdxList.add(currWindowLast+i);
            }
        }
        //获取需要播放的Channel
        for (int i = 0; i < chnnelIdxList.size(); i++) {
            int curIdx = chnnelIdxList.get(i);
            if (channelList.size() > curIdx) {
                result.add(channelList.get(curIdx));
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getNotCurNeedPlayChannel end result: " + result);

        return result;
    }

    //根据分屏数获取预初始化的视频数
    private int getPreInitNumByScreenNum(int num) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return 1;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if(areaConfig == null || !SysConfigUtil.isSupportScreenPlanArea(mContext, areaConfig.getDomainAbbreviation())){
            return num;
        }
        ArrayList<Integer> plans = SysConfigUtil.getScreenPlans(mContext);
        if(plans == null || plans.size()<4){
            return num;
        }
        if (num == 1) {
            return plans.get(0);
        } else if (num == 4) {
            return plans.get(1);
        } else if (num == 9) {
            return plans.get(2);
        } else if (num == 16) {
            return plans.get(3);
        }
        return num;
    }

    /**
     * 停止列表中通道的播放
     **/
    private void stopLastPlayState(List<Channel> needPlayChannelList) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState start params: lastNeedStopChannelList=" + needPlayChannelList);

        if (needPlayChannelList == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState end lastNeedStopChannelList is null");
            BCLLog.e("needPlayChannelList == null");
            return;
        }

        // The group of the last play state is deselected before any player is stopped. This runs
        // even when playerArr is empty.
        setChanleSelect(getLastPlayState(deviceId).getGroupIndex(), false);

        if (playerArr == null || playerArr.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState end playerArr is null");
            BCLLog.e("playerArr == null || playerArr.size() == 0");
            return;
        }
        for (TDPlayer tdPlayer : playerArr) {
            for (Channel channel : needPlayChannelList) {
                if (!TextUtils.equals(tdPlayer.getDeviceId(), channel.getHostId())) {
                    continue;
                }
                //停止列表中的通道
                if (tdPlayer.getChannelNum() == channel.getiNum()) {
                    BCLLog.e("Clear the other two screens of resources\uff1a"+tdPlayer.getChannelNum()+"playerid:"+tdPlayer.getPlayerId());
                    BCLLog.i("RPMRealPlayPresenter","[stopLastPlayState]__stopRealPlay___player.getPlayerId()=="+(tdPlayer==null?"":tdPlayer.getPlayerId())+"isRemoveSurface =false ");
                    stopRealPlay(tdPlayer, false, false);
                    tdPlayer.setPlayerWindowsChanged(null);
                    break;
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopLastPlayState end");
    }


    /**
     * 播放前后的通道
     */
    private void playOtherChannel(int streamType, int curScreenNum, List<Channel> channels) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel start params: streamType=" + streamType + ", curScreenNum=" + curScreenNum + ", channels=" + channels);

        //参数校验
        if (channels == null || channels.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel end channels is null");
            BCLLog.e("channels == null || channels.size() == 0");
            return;
        }
        if (playerArr == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel end playerArr is null");
            BCLLog.e("playerArr == null");
            return;
        }
        // Raising the count to the number of visible channels keeps the buffer total at zero or
        // above. That way getNotCurNeedPlayChannel still computes a buffer.
        if(channels.size() >= CONNECT_VIDEO_PLAY_COUNT){
            CONNECT_VIDEO_PLAY_COUNT = channels.size();
        }

        List<Channel> needPlayChannelList = getNotCurNeedPlayChannel(channels);
        if (needPlayChannelList == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel end");
            return;
        }

        //找到需预初始化且还没有播放的通道 --> 开始播放
        for (Channel channel : needPlayChannelList) {
            boolean needStart = true;
            //已在播放的通道不再播放
            for (TDPlayer player : playerArr) {
                // A channel already owned by a player for the same device and channel number is
                // skipped, so no second stream is opened.
                if (player.getChannelNum() == channel.getiNum() && player.getDeviceId().equals(channel.getHostId())) {
                    needStart = false;
                    break;
                }
            }
            //没有开始播放的则开始播放
            if (needStart) {
                // Buffer channels are started with a null surface view, so they are
                // pre-initialised without being bound to a visible window.
                startPlayChannelWithGroupIndex(null, channel, streamType, curScreenNum);
            }
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playOtherChannel end");
    }

    /**
     * 开始播放某个 channel
     */
    private void startPlayChannelWithGroupIndex(final VideoSufaceView surfaceView, final Channel channel, final int streamType, int curScreenNum) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelWithGroupIndex start params: surfaceView=" + surfaceView + ", channel=" + channel + ", streamType=" + streamType + ", curScreenNum=" + curScreenNum);

        BCLLog.a("[startPlayChannelWithGroupIndex]-Preview Playback channel:" + channel + " streamType:" + streamType+" curScreenNum:"+curScreenNum);

        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelWithGroupIndex end channel is null");
            BCLLog.e("surfaceView == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelWithGroupIndex end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        String hostId = channel.getHostId();
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);

        if (easyDevice == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelWithGroupIndex end easyDevice is null");
            return;
        }


        //未登录和通道不在线的时候不做播放器创建处理
        if (channel.getStatus() == 1 && easyDevice.getDeviceLogonStatus() == 1) {

            //获取通道号
            int iChannelNo = channel.getiNum();

            //获取本地通道权限设置
            TDChannelAuth auth = getChannelAuthByHostIdAndChannelNo(hostId, iChannelNo);


            //本地没有预览权限
            if (auth != null && auth.getRmtRealplayAuth() != 1) {
                if (auth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                    realPlayView.setPlayStatusWithImageView(surfaceView,
                            0, getEntry(R.string.rpm_get_channel_authority_get_fail));
                } else {
                    realPlayView.setPlayStatusWithImageView(surfaceView,
                            0, getEntry(R.string.rpm_channel_play_authority_no));
                }
                if (realPlayView != null) {
                    realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
                }
                return;
            }

            //校验当前通道是否有分享有预览权限
            final AuMCheckAuthParam param = new AuMCheckAuthParam();
            param.setAuMAuthType(1);
            param.setiChannelNo(iChannelNo);
            param.setStrHostId(hostId);
            CheckResult shareAuthResult = null;
            // If the auth service cannot be resolved, shareAuthResult stays null. This is treated
            // the same as having no share permission, and the status text is empty.
            AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            if (provider != null) {
                shareAuthResult = provider.checkAuthWithParam(param, mContext);
            }

            //没有分享预览权限 --> 开启服务器分享权限获取
            if (shareAuthResult == null || !shareAuthResult.isCan()) {

                //置为常规通道屏幕模式
                setWindowStyle();
                //获取视频屏蔽权限
                getVideoBlockAuthority(channel.getHostId(), channel, false, true);

                //获取当前设备是否有鱼眼校正
                getFishEyeModeEnable(channel.getHostId(), channel, false, true);
                Host hostObj = TDDataSDK.getInstance().getHostById(hostId);
                if (hostObj != null) {
                    //获取当前的语音唤醒能力
                    getAudioAlertAbility(channel.getHostId(), channel,
                            hostObj.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() ? true : false);
                }
                //正在获取分享权限,加标识
                channel.setGettingShareAuth(true);

                //显示没有权限文字描述
                realPlayView.setPlayStatusWithImageView(surfaceView,
                        0, shareAuthResult == null ? "" : shareAuthResult.getMessage());

                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            } else {
                //有分享权限，则开始播放
                startPlayWithHostIdAndChannelNo(channel, hostId, iChannelNo, surfaceView, streamType);
            }


        } else {

            //置为常规通道屏幕模式
            setWindowStyle();
            TDChannelAuth localauth = getChannelAuthByHostIdAndChannelNo(hostId, channel.getiNum());
            if (localauth != null && localauth.getRmtRealplayAuth() != TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {
                if (localauth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                    realPlayView.setPlayStatusWithImageView(surfaceView,
                            0, getEntry(R.string.rpm_get_channel_authority_get_fail));
                    BCLLog.a("[startPlayChannelWithGroupIndex]-Preview failed to obtain permissions. Please disconnect and reconnect later");
                } else {
                    realPlayView.setPlayStatusWithImageView(surfaceView,
                            0, getEntry(R.string.rpm_channel_play_authority_no));
                    BCLLog.a("[startPlayChannelWithGroupIndex]-Preview No preview permission");
                }
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            } else {
                //检查网络状态后显示离线原因
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelWithGroupIndex->isNetWorkOnLineAsync start");
                // The status is set in the callback, after this method has returned. The
                // stream-button and caption updates below therefore run before the offline reason
                // is shown.
                TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                    @Override
                    public void isAvailable(boolean available) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelWithGroupIndex->isNetWorkOnLineAsync isAvailable result:" + available);
                        if (!available) {//断网设为网络异常
                            realPlayView.setPlayStatusWithImageView(surfaceView, 4, getEntry(R.string.rpm_network_anomaly));
                        } else {
                            if (easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                                // A free channel uses status type 12. Every other offline state
                                // uses 4.
                                int type = channel.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType() ?
                                        12 : 4;
                                realPlayView.setPlayStatusWithImageView(surfaceView, type, getChannelOffLineSubStartDescribe(channel.getStatus(), channel.getSubStatus()));
                            } else {
                                realPlayView.setPlayStatusWithImageView(surfaceView, 4, getEntry(R.string.rpm_device_videoplay_player_unline));
                            }
                            setVideoPlaySurfaceBg(channel, surfaceView);
                            if (surfaceView != null) {
                                surfaceView.removeAllViews();
                            }
                        }
                    }
                });

                BCLLog.a("[startPlayChannelWithGroupIndex]-The preview camera doesn't seem to be connected. Please check");
            }
        }

        //是否支持双码流切换
        boolean isSupportTwoStream = curScreenNum == 1 ? true : isSupportTwoSDStream(host);
        if (!isSupportTwoStream) {
            realPlayView.setStreamTypeBtnEnable(false);
        } else {//设备支持，通道是否支持加密通道
            TDPlayer myplayer = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
            // An encrypted stream on an existing player disables the stream-type button even when
            // the device supports two streams. If there is no player yet, the button is enabled.
            if(myplayer!= null && myplayer.isVideoEncrypt()){
                //关闭码流切换
                realPlayView.setStreamTypeBtnEnable(false);
            }else{
                realPlayView.setStreamTypeBtnEnable(true);
            }

        }
        //更新通道文本
        realPlayView.setHostChannelCaption(surfaceView, channel.getStrCaption());

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startPlayChannelWithGroupIndex end");

    }


    @Override
    public boolean isSupportTwoSDStream(Host host) {
        if (host == null) return false;
        //无分组、双目设备且非DDNS连接时，可以切小码流切换
        boolean isSupport = TextUtils.isEmpty(groupId) && TDDataSDK.getInstance().isBinocularDevice(host) && host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue();
        return isSupport;
    }

    private void showNotGetChannelDialog() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showNotGetChannelDialog start");

        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showNotGetChannelDialog end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        // A dialog that is already visible is left as it is. Otherwise a new dialog replaces the
        // reference on each call.
        if (notGetChannelDialog != null && notGetChannelDialog.isShowing()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showNotGetChannelDialog end notGetChannelDialog is showing");
            return;
        }
        notGetChannelDialog = new AssOneBtnDialog(mContext, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                Intent mIntent = new Intent();
                // Confirming sends a device-change broadcast with an empty hostStrId and
                // "hostChange" as its source.
                mIntent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                mIntent.putExtra("isFrom", "hostChange");
                mIntent.putExtra("hostStrId", "");
                mContext.sendBroadcast(mIntent);
            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.rpm_not_get_channel));
        notGetChannelDialog.show();

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showNotGetChannelDialog end");
    }

    private void showLimitDialog() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showLimitDialog start");
        // The limit dialog is built once and reused until closeLimitDialog clears it. The next
        // show then builds a new one.
        if (playLimitdialog == null) {
            playLimitdialog = new AssOneBtnDialog(mContext, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {

                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.rpm_device_play_limit));
        }
        if (!playLimitdialog.isShowing()) {
            playLimitdialog.show();
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showLimitDialog end");
    }

    private void closeLimitDialog() {
        if (playLimitdialog != null && playLimitdialog.isShowing()) {
            playLimitdialog.dismiss();
            playLimitdialog = null;
        }
    }

}
