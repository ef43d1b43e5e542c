package com.mobile.commonlibrary.business.realPlayModule.bean;

import android.content.Context;

import com.mobile.commonlibrary.common.utils.ScreenUtils;

/**
 * How a device's live view was left: its windows, page and stream, to be shown the same way next time.
 */
public class PlayState implements java.io.Serializable {
    private String id;
    private String deviceId;
    private int groupIndex;
    private int groupCount;
    private int lastCount;
    private int groupChannelCount;
    private int streamType;
    private int screenStyle;
    private boolean clickDownUp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getLastCount() {
        return lastCount;
    }

    public void setLastCount(int lastCount) {
        this.lastCount = lastCount;
    }

    public int getGroupChannelCount() {
        return groupChannelCount;
    }

    public void setGroupChannelCount(int groupChannelCount) {
        this.groupChannelCount = groupChannelCount;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getScreenStyle() {
        return screenStyle;
    }

    public void setScreenStyle(int screenStyle) {
        this.screenStyle = screenStyle;
    }

    public boolean isClickDownUp() {
        return clickDownUp;
    }

    public void setClickDownUp(boolean clickDownUp) {
        this.clickDownUp = clickDownUp;
    }

    /**
     * The window layout to show again: the plain one (1) when the device takes no layouts; the
     * small-window layout turns into the up-down one where that is forced.
     */
    public int getScreenStyle(Context context, boolean isMoreForceUpDown, boolean isSupportScreenStyle) {
        if (!isSupportScreenStyle) {
            return 1;
        }
        if (isMoreForceUpDown && screenStyle == ScreenUtils.SCREEN_STYLE_SMALL_WINDOW) {
            return ScreenUtils.SCREEN_STYLE_UP_DOWN;
        }
        return screenStyle;
    }
}
