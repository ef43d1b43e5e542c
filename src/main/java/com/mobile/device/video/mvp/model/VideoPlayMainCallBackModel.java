/*
 * Bridges the video SDK behind BusinessController to the play screen: it starts talk and live play
 * with parameters built from device data, and turns SDK event notifications into calls on three
 * listeners. The constructor registers the instance as BusinessController's main notify listener,
 * so MainNotifyFun receives events from then on. The listeners are stored through the three
 * setters and called without null checks, so each must be set before an event that uses it
 * arrives; sdkRealplayStart also calls the other-callback listener directly.
 */
package com.mobile.device.video.mvp.model;

import android.view.SurfaceView;
import android.view.View;

import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.wiget.business.BusinessController;

public class VideoPlayMainCallBackModel implements VideoPlayContract.MainCallBackModel {
    private VideoPlayContract.MainCallBackModel.OtherCallBackLinsenter otherCallBackLinsenter;

    private VideoPlayContract.MainCallBackModel.StartPlayLinsenter startPlayLinsenter;

    private VideoPlayContract.MainCallBackModel.TalkLinsenter talkLinsenter;

    @Override
    public void setOtherCallBackLinsenter(VideoPlayContract.MainCallBackModel.OtherCallBackLinsenter otherCallBackLinsenter) {
        this.otherCallBackLinsenter=otherCallBackLinsenter;
    }
    @Override
    public void setStartPlayLinsenter(VideoPlayContract.MainCallBackModel.StartPlayLinsenter startPlayLinsenter) {
        this.startPlayLinsenter=startPlayLinsenter;
    }
    @Override
    public void setTalkLinsenter(VideoPlayContract.MainCallBackModel.TalkLinsenter talkLinsenter) {
        this.talkLinsenter=talkLinsenter;
    }

    public VideoPlayMainCallBackModel() {
        setMainCallBackOwner();
    }

    @Override
    public void setMainCallBackOwner() {
        BusinessController.getInstance().setMainNotifyListener(this);
    }

    @Override
    public int sdkStartTalk(int logonFd, int iChannel, Host host) {
        // Returns -1 without calling the SDK when logonFd is -1, host is null or the channel
        // number is not found; otherwise it returns sdkStartTalkByType's result.
        if (logonFd == -1 || null == host) {
            L.e("logonFd == -1 || null == host");
            return -1;
        }
        TalkInfo talkInfo = new TalkInfo();
        talkInfo.factory_index = 1;
        talkInfo.m_blCapture = 1;
        talkInfo.m_blPlay = 1;
        if (host.isOneHoleEnable()) {
            talkInfo.one_hole_enable = 1;
        } else {
            talkInfo.one_hole_enable = 0;
        }

        // Defaults when the device reports no audio format: 1 channel, 16 bits, 8000 Hz
        if (iChannel != -1) {
            // With iChannel -1 the host-wide audio format is used; otherwise the first non-null
            // channel whose getiNum equals iChannel supplies it, e.g. iChannel 2 picks the entry
            // numbered 2 and a reported sample rate of 0 becomes 8000.
            Channel currentChannel = null;
            for (Channel channel : host.getChannels()) {
                if (channel != null && channel.getiNum() == iChannel) {
                    currentChannel = channel;
                    break;
                }
            }
            if (currentChannel == null) {
                L.e("currentChannel == null");
                return -1;
            }
            talkInfo.channels = currentChannel.getChannelAudioSample() == 0 ? 1 : currentChannel.getChannelAudioSample();
            talkInfo.bit_per_sample = currentChannel.getBit_per_sample() == 0 ? 16 : currentChannel.getBit_per_sample();
            talkInfo.samples_per_sec = currentChannel.getSamples_per_sec() == 0 ? 8000 : currentChannel.getSamples_per_sec();
        } else {
            talkInfo.channels = host.getChannelAudioSample() == 0 ? 1 : host.getChannelAudioSample();
            talkInfo.bit_per_sample = host.getBit_per_sample() == 0 ? 16 : host.getBit_per_sample();
            talkInfo.samples_per_sec = host.getSamples_per_sec() == 0 ? 8000 : host.getSamples_per_sec();
        }
        return BusinessController.getInstance().sdkStartTalkByType(logonFd, iChannel, talkInfo, 0, null);
    }
    @Override
    public int sdkRealplayStart(int index, int logonFd, int iChannel, int streamType, SurfaceView surface, int factoryIndex) {
        // Both checks return -1 before any side effect; only after them is the host init timer
        // cancelled.
        if (surface == null) {
            L.e("surface == null");
            return -1;
        }
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return -1;
        }
        otherCallBackLinsenter.cancelInitHostTimer();
        // Only factory index 0 prepares a surface holder; any other value goes straight to
        // building the play info.
        if (factoryIndex == 0){
            // Whatever its prior state, the surface ends VISIBLE, passing through GONE first
            // unless it was already GONE.
            if (surface.getVisibility() != View.GONE) {
                surface.setVisibility(View.GONE);
            }
            if (surface.getVisibility() != View.VISIBLE) {
                surface.setVisibility(View.VISIBLE);
            }
            // A holder already registered for this view id is reused; a new one starts at 0,0 with
            // the raw layout-param size, so MATCH_PARENT gives -1.
            SurfaceViewEx holder = BusinessController.getInstance().getSurfaceViewEx(surface.getId());
            if (holder == null) {
                holder = new SurfaceViewEx();
                holder.setOpenZoom(false);
                holder.setSurfaceView(surface);
                holder.setX(0);
                holder.setY(0);
                holder.setWidth(surface.getLayoutParams().width);
                holder.setHeight(surface.getLayoutParams().height);
                holder.setCount(0);
                holder.setIndex(0);
            }
            BusinessController.getInstance().setSurfaceView(surface.getId(), holder);
            // When isMaxHwSurfaceView returns true the call switches to factory index 1 and leaves
            // the holder's decode type unchanged; otherwise the holder's decode type is set to 0.
            if (BusinessController.getInstance().isMaxHwSurfaceView()){
                factoryIndex = 1;
            }else{
                holder.setDecodeType(0);
            }
        }
        RealPlayInfo info = new RealPlayInfo();
        // Factory index and decode type always get the same value: called with 0 they become 1 if
        // isMaxHwSurfaceView is true and 0 otherwise, and any non-zero value passes through
        // unchanged.
        info.factory_index = factoryIndex;
        info.m_iDecode_type = factoryIndex;
        info.m_iStream_type = streamType;
        info.m_lHwnd = surface.getId();
        info.m_iChannel = iChannel;
        info.m_count = 0;
        return BusinessController.getInstance().sdkRealplayStart(logonFd, info, surface);
    }
    @Override
    public void MainNotifyFun(int code, int event, String text, int value, Object obj) {
        // Dispatch is on event. Code is only forwarded to the listener, and unlisted values are
        // ignored.
        switch (event) {
            // Events 3 and 44 go to the other-callback listener, 17 and 18 to the talk listener,
            // and the rest listed here to the start-play listener.
            case 3: { // online
                otherCallBackLinsenter.loginSuccssed();
                break;
            }
            case 21: { // front end has no video
                startPlayLinsenter.frontNoVideo(code);
                break;
            }
            case 22: { // max connect count reached
                startPlayLinsenter.maxConnectCount();
                break;
            }
            case 44: { // PTZ priority lower
                otherCallBackLinsenter.ptzLower();
                break;
            }
            case 40: // first frame received
            {
                startPlayLinsenter.realPlayFirstFrame(code);
                break;
            }
            case 14: // real play stopped
            {
                startPlayLinsenter.realPlayStop(code);
                break;
            }
            case 59: { // decode buffer full
                startPlayLinsenter.realPlayDecodeBufferFull(code);
                break;
            }
            case 26: // video is encrypted
            {
                startPlayLinsenter.videoIsEncrypted(code);
            }
            break;
            case 27: // video decrypt failed
            {
                startPlayLinsenter.videoDecryptFailed(code);
            }
            break;
            // Both decoder error events are reported through the same listener call.
            case 53: // hardware decoder errors
            case 54: {
                startPlayLinsenter.hwRealDecoderError(code);
                break;
            }
            case 58: // lost video frame
                startPlayLinsenter.lostVideoFrame(code);
                break;

            case 17: { // talk started
                talkLinsenter.talkSuccessed(code);
                break;
            }
            case 18: { // talk failed
                talkLinsenter.talkFailed(code);
                break;
            }
        }
    }
}
