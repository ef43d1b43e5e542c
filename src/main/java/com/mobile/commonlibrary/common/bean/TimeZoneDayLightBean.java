package com.mobile.commonlibrary.common.bean;

/**
 * The time zone that a device's recordings are in: the zone, or a custom zone when type is not 1.
 */
public class TimeZoneDayLightBean {
    private String timeZone;
    private String customTimeZone;
    private int type;

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getCustomTimeZone() {
        return customTimeZone;
    }

    public void setCustomTimeZone(String customTimeZone) {
        this.customTimeZone = customTimeZone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
