/*
 * Shows each AuMAuthType as a CheckBox and writes each tick straight into the item's select flag.
 * The list passed in is held as it is, so its items are the state the presenter later reads.
 */
package com.braleria.sharedevicephone.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.commonlibrary.common.bean.AuMAuthType;
import com.braleria.R;

import java.util.List;

/**
 * The permissions a share can give, one box each; ticking a box gives the permission.
 */
public class SMSharePermissionsAdapter extends RecyclerView.Adapter<SMSharePermissionsAdapter.Holder> {
    private final Context context;
    private List<AuMAuthType> list;

    public SMSharePermissionsAdapter(Context context, List<AuMAuthType> list) {
        this.context = context;
        this.list = list;
    }

    public void setNewData(List<AuMAuthType> data) {
        // Takes the given list itself and redraws every row; a null list shows nothing.
        this.list = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder((CheckBox) LayoutInflater.from(context).inflate(R.layout.sm_item_share_permission, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AuMAuthType type = list.get(position);
        // The listener is cleared first, so that setChecked on a recycled box does not write this
        // row's state into the item the box showed before.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(type.getCaption());
        holder.box.setChecked(type.isSelect());
        holder.box.setOnCheckedChangeListener((b, checked) -> type.setSelect(checked));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox box;

        Holder(CheckBox box) {
            super(box);
            this.box = box;
        }
    }
}
