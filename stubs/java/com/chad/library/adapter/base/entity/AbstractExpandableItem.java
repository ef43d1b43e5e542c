/*
 * Stands in for BaseRecyclerViewAdapterHelper (com.chad.library): a list item that holds sub
 * items under it (a group row and its children); each kind of item says its own level.
 */
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> {
    protected List<T> mSubItems;

    /** The depth of this item in the tree: 0 for a top group row. */
    public abstract int getLevel();

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    /** The index of the sub item under this item, or -1 when it is not one of them. */
    public int getSubItemPosition(T subItem) {
        return mSubItems == null ? -1 : mSubItems.indexOf(subItem);
    }
}
