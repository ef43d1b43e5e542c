/*
 * Parcelable carrier of share permission settings, so they can pass between Android components.
 * writeToParcel writes the seven fields in a fixed order and the Parcel constructor reads them
 * back in the same order, which is how the values line up; a new field must go at the same
 * position in both. The two id lists start empty and have no setters, so callers add ids to the
 * lists returned by getChannelIds and getUserIds.
 */
package com.mobile.commonlibrary.business.authModule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The permissions given with a share: which, for how many days, at what times, in which time zone;
 * and the shares they are set on (the device, its channels and the users they are shared with).
 */
public class AuMSetShareAuthParam implements Parcelable {
    private String shareAuth;
    private int shareDay;
    private String shareTime;
    private String timeZone;
    private String hostId;
    private ArrayList<String> channelIds = new ArrayList<>();
    private ArrayList<String> userIds = new ArrayList<>();

    public AuMSetShareAuthParam() {
    }

    /**
     * Reads in the order writeToParcel writes: a string, an int, three strings, then two string
     * lists. Any mismatch shifts every later value.
     */
    protected AuMSetShareAuthParam(Parcel in) {
        shareAuth = in.readString();
        shareDay = in.readInt();
        shareTime = in.readString();
        timeZone = in.readString();
        hostId = in.readString();
        // This replaces the initial empty list; if a null list was written, createStringArrayList
        // yields null rather than an empty list.
        channelIds = in.createStringArrayList();
        userIds = in.createStringArrayList();
    }

    /**
     * Parcelable needs this exact name; Android finds it by reflection to rebuild the object.
     */
    public static final Creator<AuMSetShareAuthParam> CREATOR = new Creator<AuMSetShareAuthParam>() {
        @Override
        public AuMSetShareAuthParam createFromParcel(Parcel in) {
            return new AuMSetShareAuthParam(in);
        }

        @Override
        public AuMSetShareAuthParam[] newArray(int size) {
            return new AuMSetShareAuthParam[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareAuth);
        dest.writeInt(shareDay);
        dest.writeString(shareTime);
        dest.writeString(timeZone);
        dest.writeString(hostId);
        dest.writeStringList(channelIds);
        dest.writeStringList(userIds);
    }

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

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    /**
     * Returns the held list itself, so the caller's additions change this object and what gets
     * parceled.
     */
    public ArrayList<String> getChannelIds() {
        return channelIds;
    }

    public ArrayList<String> getUserIds() {
        return userIds;
    }
}
