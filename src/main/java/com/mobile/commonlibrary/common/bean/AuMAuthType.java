package com.mobile.commonlibrary.common.bean;

/**
 * A permission that a share can give: its id, name, and the preview time it allows.
 */
public class AuMAuthType {
    private int id;
    private String caption;
    private String previewTime;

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
}
