/*
 * Adapts a list of Channel objects for a ListView, one row per channel showing its caption and a
 * selected or normal icon. It keeps a reference to the caller's list, so updataList only swaps
 * that reference and the caller must call notifyDataSetChanged to redraw.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.remotesetting.R;

import java.util.List;

/**
 *
 * 通道列表适配器
 */
public class SyncChannelsAdapter extends BaseAdapter {
    private Context context = null;
    private List<Channel> channels = null;

    public SyncChannelsAdapter (Context context,List<Channel> channels) {
        this.context = context;
        this.channels = channels;
    }
    @Override
    public int getCount() {

        // A null list is reported as empty, so the ListView asks getView for no rows and getView
        // can index the list without a null check.
        if (channels == null) {
            return 0;
        }
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        if (channels == null) {
            return null;
        }
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (channels == null) {
            return 0;
        }
        // Row ids are simply positions, so they do not stay with a channel when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when no recycled view is offered; the ViewHolder stored in the
        // tag saves repeating the findViewById lookups on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sync_channels_item,null);
            holder = new ViewHolder();
            holder.channelNameTxt = (TextView) convertView.findViewById(R.id.txt_channel_name);
            holder.channelSelectStateImg = (ImageView) convertView.findViewById(R.id.btn_channel_select_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.channelNameTxt.setText(channels.get(position).getStrCaption());
        // Both branches set the icon, which is needed because a recycled row may still show the
        // previous channel's state.
        if (channels.get(position).isSelect()) {
            holder.channelSelectStateImg.setImageResource(R.drawable.img_channel_select);
        } else {
            holder.channelSelectStateImg.setImageResource(R.drawable.img_channel_normal);
        }

        return convertView;
    }

    /**
     * 更新列表数据
     */
    public void updataList (List<Channel> cl) {
        channels = cl;
    }

    private class ViewHolder {
        TextView channelNameTxt;
        ImageView channelSelectStateImg;
    }
}
