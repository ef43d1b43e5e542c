package com.brirevio.useroperationlog.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The header row of one day in the operation log (type 0), with that day's entries.
 */
public class UMUserOperationLogInfoParent extends AbstractExpandableItem<UMUserOperationLogInfo> implements MultiItemEntity {
    private String date;
    private int itemType;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
