/*
 * Lists shared users, each row showing the name AppMacro.getUserName builds. setNewData copies the
 * given list into the adapter's own list and redraws everything, and null leaves no rows. A later
 * change to the caller's list therefore shows only after it is passed in again. A tap reports the
 * row's current adapter position.
 */
package com.braleria.sharedevice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.braleria.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The users a channel is shared with, one row each (name, phone or mail); a tap names the row.
 */
public class SMShareUsersAdapter extends RecyclerView.Adapter<SMShareUsersAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * The adapter's own copy; only setNewData changes it.
     */
    private final List<User> users = new ArrayList<>();
    private OnItemClickListener listener;

    public SMShareUsersAdapter(Context context) {
        this.context = context;
    }

    public void setNewData(List<User> data) {
        users.clear();
        if (data != null) {
            users.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.sm_item_share_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(AppMacro.getUserName(context, users.get(position)));
        // The position is read at tap time, so it follows moved rows. It can be
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_share_user_name);
        }
    }
}
