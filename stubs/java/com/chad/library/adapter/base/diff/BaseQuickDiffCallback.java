/*
 * Stands in for BaseRecyclerViewAdapterHelper's diff callback (com.chad.library), which no registry
 * here serves: the new list that BaseQuickAdapter.setNewDiffData shows, compared with the list shown
 * before through the two checks a subclass gives, for RecyclerView's DiffUtil.
 */
package com.chad.library.adapter.base.diff;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickDiffCallback<T> extends DiffUtil.Callback {
    private final List<T> newList;
    private List<T> oldList = new ArrayList<>();

    public BaseQuickDiffCallback(@Nullable List<T> newList) {
        this.newList = newList == null ? new ArrayList<T>() : newList;
    }

    @NonNull
    public List<T> getNewList() {
        return newList;
    }

    @NonNull
    public List<T> getOldList() {
        return oldList;
    }

    /** The list shown before; the adapter sets it before the lists are compared. */
    public void setOldList(@Nullable List<T> oldList) {
        this.oldList = oldList == null ? new ArrayList<T>() : oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    /** Whether the two stand for the same thing (the same id). */
    protected abstract boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem);

    /** Whether the row of the same thing shows the same. */
    protected abstract boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem);
}
