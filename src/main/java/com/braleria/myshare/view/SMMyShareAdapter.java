/*
 * Binds one row per ShareChannelInfo: the channel's name, an all-users box, one box per shared
 * user (built afresh on each bind) and a capacity label. The adapter never changes a selection
 * flag itself. It reports ticks to OnMyShareListener with the row's adapter position, and the next
 * bind reads back whatever flags the listener set on the ShareChannelInfo and its users.
 * setShareChannelInfos stores the list and the host without notifying, so the caller must refresh
 * the adapter afterwards.
 */
package com.braleria.myshare.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.tddatasdk.bean.Host;
import com.braleria.R;
import com.braleria.common.bean.ShareChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's channels on the "my shares" screen: each with a box that picks all its users, one
 * box per user it is shared with, and the share extension's entry.
 */
public class SMMyShareAdapter extends RecyclerView.Adapter<SMMyShareAdapter.Holder> {

    public interface OnMyShareListener {
        /**
         * isSelect is the all box's state after the tap, and the row is rebound right after this
         * call returns.
         */
        void onSelectChannelAllUser(int channelPosition, boolean isSelect);

        /** userSelect holds the positions of the channel's users whose box is ticked */
        void onSelectChannelOneUser(int channelPosition, CheckBox checkBox, List<Integer> userSelect);

        /**
         * Reached by a tap on the label of a channel whose isCapacity is false.
         */
        void onClickCapacity(int position);

        /**
         * Reached by a tap on the label of a channel whose isCapacity is true.
         */
        void onClickExtended(int position);
    }

    private final Context context;
    private final boolean isAli;
    /**
     * Read by the share extension check on every bind; it stays null until setShareChannelInfos is
     * called.
     */
    private Host host;
    private List<ShareChannelInfo> infos = new ArrayList<>();
    private OnMyShareListener listener;

    public SMMyShareAdapter(Context context, boolean isAli) {
        this.context = context;
        this.isAli = isAli;
    }

    public void setShareChannelInfos(Host host, List<ShareChannelInfo> shareChannelInfos) {
        this.host = host;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing. A
        // non-null list is kept by reference.
        this.infos = shareChannelInfos == null ? new ArrayList<>() : shareChannelInfos;
    }

    public void setOnMyShareListener(OnMyShareListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.sm_item_my_share_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ShareChannelInfo info = infos.get(position);
        List<User> users = info.getShareUserArray() == null ? new ArrayList<>() : info.getShareUserArray();
        holder.name.setText(info.getChannelName());
        // The change listener is cleared before setChecked, so restoring the state from info fires
        // nothing. Taps are handled by the click listener below.
        holder.all.setOnCheckedChangeListener(null);
        holder.all.setChecked(info.isSelect());
        // A click listener runs after the box has toggled, so isChecked is already the new value.
        holder.all.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelectChannelAllUser(holder.getAdapterPosition(), holder.all.isChecked());
            }
            // The row is rebound so the user boxes show whatever flags the listener set. If there
            // is no listener, they show the unchanged flags again.
            notifyItemChanged(holder.getAdapterPosition());
        });
        // Rows are recycled, so the previous channel's user boxes are removed before the new ones
        // are inflated.
        holder.users.removeAllViews();
        final List<CheckBox> boxes = new ArrayList<>();
        for (User user : users) {
            CheckBox box = (CheckBox) LayoutInflater.from(context).inflate(R.layout.sm_item_my_share_user, holder.users, false);
            box.setText(AppMacro.getUserName(context, user));
            box.setChecked(user.isShareSelect());
            boxes.add(box);
            holder.users.addView(box);
        }
        // Each tap rescans every box of the row. With three users where the first and third are
        // ticked, picked is [0, 2], which are indexes into users.
        for (CheckBox box : boxes) {
            box.setOnClickListener(v -> {
                List<Integer> picked = new ArrayList<>();
                for (int i = 0; i < boxes.size(); i++) {
                    if (boxes.get(i).isChecked()) {
                        picked.add(i);
                    }
                }
                if (listener != null) {
                    // The all box is handed over as it is, and unlike the all box's tap this one
                    // does not rebind the row.
                    listener.onSelectChannelOneUser(holder.getAdapterPosition(), holder.all, picked);
                }
            });
        }
        // The label shows only when both the app and the device pass their check.
        boolean extension = ShareExtensionUtils.isAppSupportShareExtension(context)
                && ShareExtensionUtils.isDeviceSupportShareExtension(host, context);
        holder.capacity.setVisibility(extension ? View.VISIBLE : View.GONE);
        // isCapacity chooses both the label's text and which callback a tap reaches.
        holder.capacity.setText(info.isCapacity() ? R.string.sm_extended : R.string.sm_share_scalable);
        holder.capacity.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (info.isCapacity()) {
                listener.onClickExtended(holder.getAdapterPosition());
            } else {
                listener.onClickCapacity(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox all;
        final LinearLayout users;
        final TextView capacity;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_channel_name);
            all = itemView.findViewById(R.id.cb_channel_all);
            users = itemView.findViewById(R.id.ll_share_users);
            capacity = itemView.findViewById(R.id.tv_capacity);
        }
    }
}
