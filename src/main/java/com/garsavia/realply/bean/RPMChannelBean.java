package com.garsavia.realply.bean;

import com.mobile.tddatasdk.bean.Channel;
import com.pellarel.videoscreen.view.VideoSufaceView;

/**
 * A channel waiting to be started in a window: its place in the page, the window and the number
 * of windows shown.
 */
public class RPMChannelBean {

    private int index;
    private Channel channel;
    private VideoSufaceView videoSufaceView;
    private int curScreenNum;


    public void setIndex(int index) {
        this.index = index;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public VideoSufaceView getVideoSufaceView() {
        return videoSufaceView;
    }

    public void setVideoSufaceView(VideoSufaceView videoSufaceView) {
        this.videoSufaceView = videoSufaceView;
    }

    public int getCurScreenNum() {
        return curScreenNum;
    }

    public void setCurScreenNum(int curScreenNum) {
        this.curScreenNum = curScreenNum;
    }
}
