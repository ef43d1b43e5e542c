package com.mobile.device.alarm;

import com.mobile.common.vo.Host;

/**
 * One row of the push settings list: a host and whether alarms of that host are pushed.
 */
public class PushEnableInfo {
    private Host host;
    private boolean pushEnable;
    private boolean light;

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public boolean isPushEnable() {
        return pushEnable;
    }

    public void setPushEnable(boolean pushEnable) {
        this.pushEnable = pushEnable;
    }

    public boolean isLight() {
        return light;
    }

    public void setLight(boolean light) {
        this.light = light;
    }
}
