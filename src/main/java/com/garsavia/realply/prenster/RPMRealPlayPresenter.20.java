package com.garsavia.realply.prenster;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for real-time playback. It keeps the buttons in step with the selected panel and
 * handles audio, talk state and video decryption.
 */
public class RPMRealPlayPresenter implements com.garsavia.realply.contract.RPMRealPlayPresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    private RPMRealPlayViewContract realPlayView;
    private Context mContext;

    /**
     * Presenter-wide talking flag. It overrides each player's own talk status when the talk button
     * is synced.
     */
    private boolean isTalking = false;


    /**
     * 按“设备ID_通道号”保存的声音与对讲状态
     */
    private HashMap<String, StateHolder> mHolderSparseArray;

    private Host host;

    /**
     * Per-channel-number flag, set to false once a decrypt callback has arrived for that channel.
     */
    private Map<Integer, Boolean> decryptMap = new HashMap<>();

    private boolean OPEN_SOUND = true;

    /**
     * 单个通道的声音与对讲状态
     */
    private static class StateHolder {
        private boolean tempSoundState = true;
        private boolean isTalking = false;
        private String deviceId;
        private int channelNo;

        public boolean isTalking() {
            return isTalking;
        }

        public void setTalking(boolean talking) {
            isTalking = talking;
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


    /**
     * Syncs the sound, record, talk, stream type and menu buttons to the newly selected panel.
     * Sound is closed on the previous panel first.
     */
    @Override
    public void selectedPanelChanged(VideoSufaceView lastSuface, VideoSufaceView curSuface) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged start params: lastSuface="+lastSuface+", curSuface="+curSuface);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged end realPlayView is null");
            return;
        }

        // Reselecting the same panel changes nothing, so nothing is synced.
        if (lastSuface.getId() == curSuface.getId()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged end lastSuface.getId() == curSuface.getId()");
            return;
        }

        TDPlayer lastPlayer = getPlayerWithSufaceView(lastSuface);
        TDPlayer curPlayer = getPlayerWithSufaceView(curSuface);


        // Sound is closed on the previously selected panel, so that only the selected panel can
        // play audio.
        if (lastPlayer != null) {

            //关闭声音
            if (lastPlayer.getOpenSoundStatus()) {
                closeSound(lastPlayer);
            }
        }

        if (curPlayer != null && curPlayer.getPlayStatus()) {
            //播放视频

            Host host = TDDataSDK.getInstance().getHostById(curPlayer.getDeviceId());
            realPlayView.setMenuBtnEnable(true,getVideoBlockOpenStateFromHost(host));
           realPlayView.setStreamTypeBtnState(curPlayer.getStreamType(), curPlayer.getBufferedFrameCount());

            // OPEN_SOUND decides whether a newly selected, playing panel gets sound. openSound is
            // called with showToast false, so a denied permission only resets the button and shows
            // no message.
            if (OPEN_SOUND) {
                curPlayer.audioFocus();
                //打开声音
                openSound(curPlayer, false);

            }else {
                closeSound(curPlayer);
            }

            //同步录像状态
            realPlayView.setRecordBtnState(curPlayer.getRecordStatus());

            if(curPlayer.getFrameLayout() != null){
                realPlayView.setRecordState((VideoSufaceView) curPlayer.getFrameLayout(),curPlayer.getRecordStatus());
            }

            //同步讲话按钮状态
            BCLLog.i("RPMRealPlayPresenter","[selectedPanelChanged]__isTalking=="+isTalking);
            BCLLog.i("RPMRealPlayPresenter","[selectedPanelChanged]__curPlayer.getTalkStatus()=="+curPlayer.getTalkStatus());
            // A presenter-wide talking flag wins over the player's own talk status, so the talk
            // button stays on while any talk is active.
            realPlayView.setTalkBtnState(isTalking?isTalking:curPlayer.getTalkStatus());

        } else {
            //未在播放
            realPlayView.setRecordBtnState(false);
            // With nothing playing, the stream type and buffered frame count shown are the
            // defaults for the current screen count.
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()), getVideoBufferedFrame(realPlayView.getScreenCount()));
            realPlayView.setMenuBtnEnable(false, false);
            // The talk button stays enabled while a talk is active, even if the selected panel is
            // idle.
            realPlayView.setTalkBtnEnable(isTalking);
            //没有视频播放的时候默认关闭声音
            realPlayView.setSoundBtnState(false);
        }

        VideoSufaceView selPanel = realPlayView.getCurSelectedImageView();
        if (selPanel != null) {
            // getCurOration() times the screen count plus the panel's index gives a flat channel
            // index. With getCurOration() at 2, four screens and panel index 1, that is 2*4+1 = 9.
            int channelIndex = realPlayView.getCurOration() * realPlayView.getScreenCount() + selPanel.getCurIndex();
            Channel channel = getChannelWithIndex(channelIndex);
            if (channel != null) {

                Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
                if (host != null) {
                    realPlayView.changeWindowStyle(host.getStrId(),
                            channel.getStrId());
                }

                changeWindowStyleAndVideoBlockState(channel);
            } else {
                //该窗口未绑定通道
                realPlayView.setAudioAlertBtnShow(false, false);
            }

        }


        // The host tested here is the field. The locals of the same name above are scoped to their
        // blocks. The stream type button is enabled only in single-screen mode or when that host
        // supports two SD streams, and never while the selected player's video is encrypted.
        if (realPlayView.getScreenCount() == 1 || isSupportTwoSDStream(host)){
            if (curPlayer != null && curPlayer.isVideoEncrypt()) {
                realPlayView.setStreamTypeBtnEnable(false);
            } else {
                realPlayView.setStreamTypeBtnEnable(true);
            }
        } else {
            realPlayView.setStreamTypeBtnEnable(false);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","selectedPanelChanged end");
    }

    /**
     * 打开声音
     */
    private void openSound(TDPlayer tdPlayer, boolean showToast) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","openSound start params: tdPlayer="+tdPlayer+", isShowDialog="+showToast);
        // Both the player and the view are required. Without them, no permission check is made and
        // the button is left unchanged.
        if (tdPlayer == null || realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","openSound end tdPlayer == null || realPlayView == null");
            return;
        }

        AuMCheckAuthParam checkAuthParam=new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(8);
        // The channel number for the check comes from the currently selected surface, while the
        // device id comes from the player being opened.
        Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","openSound end channel is null");
            return;
        }
        checkAuthParam.setiChannelNo(channel.getiNum());
        checkAuthParam.setStrHostId(tdPlayer.getDeviceId());
        AuMAuthProvider authProvider=(AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();

        CheckResult checkResult=null;
        if (authProvider!=null){
            checkResult=authProvider.checkAuthWithParam(checkAuthParam,mContext);
        }
        // Only an explicit denial blocks sound. If the auth provider cannot be resolved, or the
        // check returns null, sound is opened anyway.
        if (checkResult!=null &&!checkResult.isCan()){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","openSound end !checkResult.isCan()");
            realPlayView.setSoundBtnState(false);
            if (showToast){
                ToastUtils.showShort(checkResult.getMessage());
            }
            return;
        }


        int ret = tdPlayer.openSound();
        BCLLog.a("[openSound]-Turn on sound ret:" + ret);
        // An "already open" reply counts as success, so the button still shows sound on.
        if (ret == 0
                || ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue()) {
            //实际上是打开了
            realPlayView.setSoundBtnState(true);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","openSound end");
    }

    /**
     * 关闭声音
     */
    private void closeSound(TDPlayer tdPlayer) {

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","closeSound start params: tdPlayer="+tdPlayer);
        if (tdPlayer == null || realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","closeSound end tdPlayer == null || realPlayView == null");
            return;
        }

        int sError = tdPlayer.closeSound();
        BCLLog.a("[closeSound]-turn sound off ret:" + sError);
        if (sError == 0) {
            //实际上是关闭了
            realPlayView.setSoundBtnState(false);
        } else {
            // When closing fails, the button is switched off only if the player reports sound as
            // not open. Otherwise it is left as it was.
            if (!tdPlayer.getOpenSoundStatus()) {
                realPlayView.setSoundBtnState(false);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","closeSound end");
    }

    /**
     * 保存播放器当前的声音状态
     */
    private void putSoundStateInPlayer(TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","putSoundStateInPlayer start params: tdPlayer="+tdPlayer);

        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","putSoundStateInPlayer end tdPlayer is null");
            return;
        }
        // The map is created lazily by whichever put method runs first.
        if (mHolderSparseArray == null) {

            mHolderSparseArray = new HashMap<>();
        }
        // The key is device id, underscore, channel number. Device D1, channel 3 gives "D1_3". An
        // existing holder is reused, so sound and talk state for one channel share an entry. Each
        // put method updates only its own field.
        StateHolder holder = mHolderSparseArray.get(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum());
        if (holder == null) {
            holder = new StateHolder();
        }
        holder.setChannelNo(tdPlayer.getChannelNum());
        holder.setDeviceId(tdPlayer.getDeviceId());
        holder.setTempSoundState(tdPlayer.getOpenSoundStatus());
        mHolderSparseArray.put(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum(), holder);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","putSoundStateInPlayer end");
    }

    /**
     * 保存播放器当前的对讲状态
     */
    private void putTalkStateInPlayer(TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","putTalkStateInPlayer start params: tdPlayer="+tdPlayer);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","putTalkStateInPlayer end tdPlayer is null");
            return;
        }
        if (mHolderSparseArray == null) {
            mHolderSparseArray = new HashMap<>();
        }
        // Same key and holder as putSoundStateInPlayer. Only the talking field is changed here.
        StateHolder holder = mHolderSparseArray.get(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum());
        if (holder == null) {
            holder = new StateHolder();
        }
        holder.setChannelNo(tdPlayer.getChannelNum());
        holder.setDeviceId(tdPlayer.getDeviceId());
        holder.setTalking(tdPlayer.getTalkStatus());
        mHolderSparseArray.put(tdPlayer.getDeviceId() + "_" + tdPlayer.getChannelNum(), holder);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","putTalkStateInPlayer end");
    }



    /**
     * 单独设备解密
     */
    private void stanDardVideoDecrypt(final String password) {

        // The password is only ever logged in its AES-encrypted form.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt start params: pwd="+TDDataSDK.getInstance().getAesEncrypt(password));

        if(realPlayView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end realPlayView is null result:false");
            return;
        }
        VideoSufaceView imageView = realPlayView.getCurSelectedImageView();
        if(imageView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end imageView is null result:false");
            return;
        }
        final TDPlayer player = getPlayerWithSufaceView(imageView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player is null result:false");
            return;
        }

        String deviceId = player.getDeviceId();

        Host host = TDDataSDK.getInstance().getHostById(deviceId);

        if (host == null) {
            return;
        }

        // ALI connections skip the play handle check. For other connection types, a play fd of -1
        // means the stream never started, so there is nothing to decrypt.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (player == null) {
                realPlayView.showToastMsg(getEntry(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
                return;
            }
        } else if (player.getPlayFd() == -1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end player.getPlayFd()=-1 result:false");
            realPlayView.showToastMsg(getEntry(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        final Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end channel is null result:false");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt start params: pwd="+TDDataSDK.getInstance().getAesEncrypt(password));

        player.videoDecrypt(password, new TDSDKListener.TDRealPlayDecryptCallBack() {

            @Override
            public void onSuccess(boolean result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt onSuccess result:"+result);

            // The entry is reset to false as soon as the callback arrives, whatever the result. It
            // is keyed by channel number alone, so equal numbers on different devices share one
            // entry.
            decryptMap.put(channel.getiNum(), false);

            if (result) {



                if (player == null) {
                    return;
                }
                //更新SDK内视频是否加密的缓存
                player.setVideoEncrypt(false);

                //解密成功之后，开启播放
                Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                if (host != null &&
                        host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                    // For ALI hosts, the player is marked as having its first frame again after
                    // decryption.
                    player.setHasFirstFram(true);
                }
                player.resumeRealPlayProgress();
                //更新sdk内加密的缓存
                TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), password);
                realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(),
                        1,
                        BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_loading));

                // Playback restarts on the same surface with the player's current stream type.
                startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) player.getFrameLayout(), player.getStreamType());

            }

            }
        });

        // These lookups run right after the decrypt request is issued. They do not wait for its
        // callback.
        getVideoBlockAuthority(player.getDeviceId(), channel,false,true);
        getFishEyeModeEnable(player.getDeviceId(), channel,false,true);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end result:true");
    }

    /**
     * 枪球联动解密
     */
    private void gunBallVideoDecrypt(final Host host, final String password) {
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end realPlayView == null");
            return;
        }

        if (host == null || TextUtils.isEmpty(password)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end host == null || TextUtils.isEmpty(password)");
            return;
        }
        final List<Channel> channels = host.getChannels();

        if (channels == null || channels.size() == 0) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end channels == null || channels.size() == 0");
            return;
        }

        List<TDPlayer> channelsTDPlayer = new ArrayList<>();

        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }

            TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(host.getStrId(), channel.getiNum());

            if (tdPlayer != null) {
                channelsTDPlayer.add(tdPlayer);
            }
        }

        // No channel of this host is playing, so nothing is decrypted.
        if(channelsTDPlayer.size()==0){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","gunBallVideoDecrypt end channelsTDPlayer == null || channelsTDPlayer.size() == 0");
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt start params: pwd="+TDDataSDK.getInstance().getAesEncrypt(password));
        // Each player is decrypted in its own inner stream, subscribed on the computation
        // scheduler. Restarting playback touches the view, so it is moved to the main thread in
        // doOnNext.
        Observable.fromIterable(channelsTDPlayer).flatMap(new Function<TDPlayer, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(final TDPlayer tdPlayer) throws Exception {

                return Observable.create(new ObservableOnSubscribe<TDPlayer>() {
                    @Override
                    public void subscribe(final ObservableEmitter<TDPlayer> decryptEmitter) throws Exception {
                        if (decryptEmitter == null) {
                            return;
                        }
                        if (tdPlayer == null) {
                            decryptEmitter.onError(new Throwable());
                            return;
                        }
                        if (channels == null || channels.size() == 0) {
                            decryptEmitter.onError(new Throwable());
                            return;
                        }

                        tdPlayer.videoDecrypt(password, new TDSDKListener.TDRealPlayDecryptCallBack() {


                            @Override
                            public void onSuccess(boolean result) {
                                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt->player.videoDecrypt onSuccess result:"+result);
                            // As in single-device decryption, the entry is cleared on every
                            // callback, keyed only by channel number.
                            decryptMap.put(tdPlayer.getChannelNum(), false);

                            if (result) {

                                if (tdPlayer == null) {
                                    decryptEmitter.onError(new Throwable());
                                    return;
                                }

                                if (realPlayView == null) {
                                    decryptEmitter.onError(new Throwable());
                                    return;
                                }

                                if (channels == null) {
                                    decryptEmitter.onError(new Throwable());
                                    return;
                                }
                                // Only a true result emits. A false result emits nothing, so that
                                // panel is not restarted and no error toast is shown for it.
                                decryptEmitter.onNext(tdPlayer);

                                //更新sdk內是否加密的缓存
                                tdPlayer.setVideoEncrypt(false);
                                //解密成功之后，开启播放
                                Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());

                                if (host != null &&
                                        host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                                    tdPlayer.setHasFirstFram(true);
                                }

                            }
                            }
                        });
                    }
                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer<TDPlayer>() {
                            @Override
                            public void accept(TDPlayer tdPlayer) throws Exception {

                                if (tdPlayer == null) {
                                    BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end tdPlayer ==  null result:false");
                                    return;
                                }

                                BCLLog.e("\u3010BCLI-GarsaVia\u3011","videoDecrypt doOnNext.current tdPlayer channelNum = " + tdPlayer.getChannelNum());
                                // This runs on the main thread, once per player that decrypted
                                // successfully. Progress is resumed before the loading state is
                                // shown and playback is restarted.
                                tdPlayer.resumeRealPlayProgress();

                                final Channel channel = getChannelWithHostIdAndChannelNum(tdPlayer.getDeviceId(), tdPlayer.getChannelNum());
                                if (channel == null) {
                                    BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end channel is null result:false");
                                    return;
                                }

                                //更新sdk内加密的缓存
                                TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), password);
                                realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getFrameLayout(),
                                        1,
                                        BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_loading));
                                startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) tdPlayer.getFrameLayout(), tdPlayer.getStreamType());
                                getVideoBlockAuthority(tdPlayer.getDeviceId(),channel,false,true);
                                getFishEyeModeEnable(tdPlayer.getDeviceId(),channel,false,true);
                                BCLLog.i("\u3010BCLI-GarsaVia\u3011","videoDecrypt end result:true");
                            }
                        });

            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    // This runs on the main thread. flatMap ends the whole stream on the first
                    // inner error, so one failing player shows a single failure toast for the
                    // batch.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.e("\u3010BCLI-GarsaVia\u3011","videoDecrypt end Observable.fromIterable error,throwable = " + throwable.getMessage());
                        if (realPlayView != null) {
                            realPlayView.showToastMsg(getEntry(com.garsavia.R.string.rpm_video_encrypt_failed));
                        }
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.e("\u3010BCLI-GarsaVia\u3011","videoDecrypt end Observable.fromIterable doOnComplete()");
                    }
                })
                .subscribe();
    }

}
