/*
 * Stands in for BaseRecyclerViewAdapterHelper (com.chad.library), which no registry here serves:
 * a list item that tells the adapter which of its row types it is.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
