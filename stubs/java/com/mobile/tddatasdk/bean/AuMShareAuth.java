/*
 * Stand-in for the device SDK (com.mobile.tddatasdk.bean): a plain replacement that lets the app's code run; no device is reached.
 * The rights of a share: the granted permission ids ("1,2"), the days it lasts (0: for ever) and
 * the hours of the day it may be watched ("00:00-24:00").
 */
package com.mobile.tddatasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AuMShareAuth implements Serializable, Parcelable {
    private int shareDay;
    public int getShareDay() { return shareDay; }
    private String shareTime;
    public String getShareTime() { return shareTime; }
    private String shareAuth;
    public String getShareAuth() { return shareAuth; }
    public void setShareAuth(String shareAuth) { this.shareAuth = shareAuth; }
    public void setShareDay(int shareDay) { this.shareDay = shareDay; }
    public void setShareTime(String shareTime) { this.shareTime = shareTime; }

    public AuMShareAuth() {
    }

    protected AuMShareAuth(Parcel in) {
        shareDay = in.readInt();
        shareTime = in.readString();
        shareAuth = in.readString();
    }

    public static final Creator<AuMShareAuth> CREATOR = new Creator<AuMShareAuth>() {
        @Override
        public AuMShareAuth createFromParcel(Parcel in) {
            return new AuMShareAuth(in);
        }

        @Override
        public AuMShareAuth[] newArray(int size) {
            return new AuMShareAuth[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareDay);
        dest.writeString(shareTime);
        dest.writeString(shareAuth);
    }
}
