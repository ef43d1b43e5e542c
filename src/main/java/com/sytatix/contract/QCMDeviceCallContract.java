/*
 * Groups the view, presenter and model interfaces of a model-view-presenter contract for a screen
 * that plays device channels on VideoSufaceView surfaces and handles call, talk, sound and PTZ
 * controls. The view exposes its surfaces, screen layout and button states, while the presenter
 * starts, retries and stops playback and talk and looks up hosts and channels. The presenter
 * declares both registDevStatusBroadcast and unregisterDevicceReceiver, so an implementation can
 * register its device status receiver and later release it.
 */
package com.sytatix.contract;

import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public interface QCMDeviceCallContract {
    /**
     * Besides display setters, the screen answers queries such as screen count, orientation,
     * current page, scroll position and the current surface.
     */
    public interface DeviceCallView extends ImpBaseView {

        void showProgressBar();

        void hideProgressBar();

        void setScreenNum(int num);

        void closeZoom();


        void hidePTZView();

        int getScreenCount();

        List<VideoSufaceView> getCurSurfaceViews();

        VideoSufaceView getCurrentSufaceView();

        /**
         * 隐藏所有弹出视图
         */
        void hideAllPopView();


        void updateCallState(boolean isCallState);

        void startHangupTiming();

        boolean isNeedResetUpDownHeight();

        void onClickBack();

        int getCurScreenStyle();

        void setChannelNumber(int screenNum);

        double getPage();

        boolean isHor();

        int getCurOration();

        void scrollVideoScreenToIndex(int index,boolean isAnimation);

        /**
         * Returns the surfaces at a given index as a list, so one index can map to several
         * surfaces.
         */
        List<VideoSufaceView> getImageViewsWithIndex(int index);

        void setHostChannelCaption(VideoSufaceView imageView, String name);

        void setPlayStatusWithImageView(VideoSufaceView imageView, int state,String errorMsgId);

        void setCodeRate(VideoSufaceView imageView, int rateInt);

        void changeScreenWindowStyle(int style);

        void setScreenStyle(int style);

        int getScreenStyle();

        void refreshSmallWindow();

        void showGetAudioPermissionDialog(VideoSufaceView currSurfaceView, boolean isInit, boolean isChangeChannel);

        void resetDevicePosition(VideoSufaceView currSurfaceView,int left,int top,int res);

        boolean isAnswerOrHangup();

        void setAnswerBtnState(boolean state);

        void setMicrophoneBtnState(boolean state);

        void setSoundBtnState(boolean state);

        void showToastMsg(String msg);

        void setPtzAuthority(boolean isHavePtzAuthority);

        boolean isPTZAbilityAllNotSupport(TDPtzAbilityInfo info);

        void setMenuBtnEnable(boolean status);
    }

    /**
     * Most playback and talk methods take the VideoSufaceView they act on, so each call targets
     * one channel window; lookups by host or device id return channels, split limits and logon
     * status.
     */
    public interface DeviceCallPresenter extends ImpBasePresenter {
        boolean isMoreLocalUpDownScreen(boolean isUp);

        boolean getDeviceLogonStatus(Host host);

        void isSupportRealTimePosAbility();
        void startOrStopTalk(VideoSufaceView imageView,boolean isOpen);
        void videoDecrypt(String interceptSerialNum);
        void  remoteVideoRsp(Host host, int channelIndex,int scrId) ;
        void initWithDeviceId(String hostId, int channelIndex);

        void retryStartPlay(VideoSufaceView currSurfaceView);

        void prepareForStartRealPlay();

        /**
         * One entry point starts talk on the given surface, and the two boolean parameters
         * distinguish a device change and a return from permission settings.
         */
        void startTalkWithType(VideoSufaceView surfaceView, boolean isChangeDevice, boolean isGoBackPermissionSet);
        void setVoiceTalkStatus(VideoSufaceView imageView,boolean isOpen);
        boolean hasPTZAuth();

        void unregisterDevicceReceiver();

        Channel getCurSelectedChannel(VideoSufaceView currSurfaceView);

        void stopRealPlayProgress(VideoSufaceView imageView);

        void hideDevicePosition();

        int getLimitSplitChannelSize(String eseeId);

        List<Channel> getChannelListWithDeviceId(String devId);

        void onClickSplitBtn(int tag);

        void hideRealPlayProgress(VideoSufaceView imageView);

        void registDevStatusBroadcast();

        void setStreamVolume();

        void stopAllRealPlay();
    }


    /**
     * Declares no methods, so it places no requirement on a model class.
     */
    public interface DeviceCallModel {
    }
}
