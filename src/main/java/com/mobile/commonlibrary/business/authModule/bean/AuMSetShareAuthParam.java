package com.mobile.commonlibrary.business.authModule.bean;

/**
 * The permissions given with a share: which, for how many days, at what times, in which time zone.
 */
public class AuMSetShareAuthParam {
    private String shareAuth;
    private int shareDay;
    private String shareTime;
    private String timeZone;

    public String getShareAuth() {
        return shareAuth;
    }

    public void setShareAuth(String shareAuth) {
        this.shareAuth = shareAuth;
    }

    public int getShareDay() {
        return shareDay;
    }

    public void setShareDay(int shareDay) {
        this.shareDay = shareDay;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
