/*
 * A plain holder for one operation-log entry. The presenter fills the time, title and text from
 * the server's list, and the list adapter reads them back, turning createTime into a clock time.
 */
package com.brirevio.useroperationlog.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One entry of the account's operation log; in the list it is a row (type 1) under its day.
 */
public class UMUserOperationLogInfo implements MultiItemEntity {
    /** Milliseconds or seconds since 1970, as a number. */
    private String createTime;
    private String title;
    private String content;
    /**
     * The row type the adapter base class reads through getItemType; it stays 0 until setItemType
     * is called.
     */
    private int itemType;
    private int position;
    private int subItemSize;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSubItemSize() {
        return subItemSize;
    }

    public void setSubItemSize(int subItemSize) {
        this.subItemSize = subItemSize;
    }
}
