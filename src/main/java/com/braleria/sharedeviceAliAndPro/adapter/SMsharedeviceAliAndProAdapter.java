/*
 * Binds each channel's ShareChannelSelect to a row: a pick mark, the channel caption, a count of
 * users already shared with, and a share-extension button. The button shows only when both the app
 * and the device support the extension. Clicks go out through OnAdapterListener. The adapter keeps
 * no picked state of its own and reads it back from each channel's isSelect when it rebinds. Data
 * arrives through setShareChannelSelects, which also takes the host that the extension check
 * needs.
 */
package com.braleria.sharedeviceAliAndPro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.mobile.tddatasdk.bean.Host;
import com.braleria.R;
import com.braleria.common.bean.ShareChannelSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels offered for sharing: a mark that picks each one, its name, how many users it is
 * shared with, and the share extension's entry.
 */
public class SMsharedeviceAliAndProAdapter extends RecyclerView.Adapter<SMsharedeviceAliAndProAdapter.Holder> {

    public interface OnAdapterListener {
        void onSelectedClick(int pos, boolean selected);

        void onClickCapacity(int pos);

        void onClickExtended(int pos);
    }

    private final Context context;
    private Host host;
    private List<ShareChannelSelect> selects = new ArrayList<>();
    private OnAdapterListener listener;

    public SMsharedeviceAliAndProAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the host and the list without notifying the RecyclerView, so the caller has to
     * refresh it; a null list becomes empty, so getItemCount returns 0.
     */
    public void setShareChannelSelects(Host host, List<ShareChannelSelect> shareChannelSelects) {
        this.host = host;
        this.selects = shareChannelSelects == null ? new ArrayList<>() : shareChannelSelects;
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.sm_item_share_channel_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ShareChannelSelect select = selects.get(position);
        // A row with no channel shows as not picked and with an empty name.
        boolean picked = select.getChannel() != null && select.getChannel().isSelect();
        holder.mark.setImageResource(picked ? R.drawable.sm_package_select : R.drawable.sm_package_normal);
        holder.name.setText(select.getChannel() == null ? "" : select.getChannel().getStrCaption());
        // A null user list counts as 0, so the users text is followed by "(0)"; three users give
        // "(3)".
        int count = select.getShareUserArray() == null ? 0 : select.getShareUserArray().size();
        holder.users.setText(context.getString(R.string.sm_have_share_account) + "(" + count + ")");
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // The new state is the opposite of the channel's flag, read at click time. The adapter
            // does not set the flag itself, so the listener must store it, or the rebind from
            // notifyItemChanged shows the old mark again.
            boolean now = !(selects.get(pos).getChannel() != null && selects.get(pos).getChannel().isSelect());
            if (listener != null) {
                listener.onSelectedClick(pos, now);
            }
            notifyItemChanged(pos);
        });
        boolean extension = ShareExtensionUtils.isAppSupportShareExtension(context)
                && ShareExtensionUtils.isDeviceSupportShareExtension(host, context);
        holder.capacity.setVisibility(extension ? View.VISIBLE : View.GONE);
        // Rows already extended open the extension's entry and the others offer to buy one; the
        // click picks onClickExtended or onClickCapacity by the same test.
        holder.capacity.setText(select.isCapacity() ? R.string.sm_extended : R.string.sm_share_scalable);
        holder.capacity.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (select.isCapacity()) {
                listener.onClickExtended(holder.getAdapterPosition());
            } else {
                listener.onClickCapacity(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return selects.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView mark;
        final TextView name;
        final TextView users;
        final TextView capacity;

        Holder(View itemView) {
            super(itemView);
            mark = itemView.findViewById(R.id.img_channel_select);
            name = itemView.findViewById(R.id.tv_channel_name);
            users = itemView.findViewById(R.id.tv_channel_users);
            capacity = itemView.findViewById(R.id.tv_capacity);
        }
    }
}
