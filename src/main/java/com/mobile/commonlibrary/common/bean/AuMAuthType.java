/*
 * Parcelable bean, so permission types can travel between screens in intents or bundles;
 * writeToParcel and the Parcel constructor must keep one field order, or values land in the wrong
 * fields.
 */
package com.mobile.commonlibrary.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A permission that a share can give: its id, name, and the preview time it allows; select marks
 * it as given on the share screens.
 */
public class AuMAuthType implements Parcelable {
    private int id;
    private String caption;
    /**
     * Kept as text, not a number; its format is not checked here.
     */
    private String previewTime;
    private boolean select;

    public AuMAuthType() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, caption, previewTime, then select as a
     * byte; a new field must be added to both in the same place.
     */
    protected AuMAuthType(Parcel in) {
        id = in.readInt();
        caption = in.readString();
        previewTime = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        select = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static field; Android uses it to rebuild single instances and
     * arrays when unparcelling.
     */
    public static final Creator<AuMAuthType> CREATOR = new Creator<AuMAuthType>() {
        @Override
        public AuMAuthType createFromParcel(Parcel in) {
            return new AuMAuthType(in);
        }

        @Override
        public AuMAuthType[] newArray(int size) {
            return new AuMAuthType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(caption);
        dest.writeString(previewTime);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getPreviewTime() {
        return previewTime;
    }

    public void setPreviewTime(String previewTime) {
        this.previewTime = previewTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
