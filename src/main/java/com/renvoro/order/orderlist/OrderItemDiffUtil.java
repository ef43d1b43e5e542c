package com.renvoro.order.orderlist;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;

import java.util.List;

/**
 * Compares a new page of orders with the rows shown: the same order by its id; its row changes
 * when any of its fields does.
 */
public class OrderItemDiffUtil extends BaseQuickDiffCallback<OrderItem> {

    public OrderItemDiffUtil(List<OrderItem> newList) {
        super(newList);
    }

    @Override
    protected boolean areItemsTheSame(@NonNull OrderItem oldItem, @NonNull OrderItem newItem) {
        return TextUtils.equals(oldItem.getOrderId(), newItem.getOrderId());
    }

    @Override
    protected boolean areContentsTheSame(@NonNull OrderItem oldItem, @NonNull OrderItem newItem) {
        return oldItem.equals(newItem);
    }
}
