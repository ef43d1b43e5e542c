/*
 * Shows one row per alarm output: a label followed by the output's channel, and an on/off image
 * chosen from its stat value, where 0 means off. Tapping the image flips that entry's stat in the
 * list at once, redraws, and passes the row index to the delegate. setAlarmOutputEnableFailed
 * applies the same flip to an index, which puts the entry back to its earlier state. The list is
 * edited in place, so the caller and this adapter share the same entries.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.po.AlarmOutMsg;

import java.util.List;

/**
 * ================================================
 * 功能描述：报警输出 适配器
 * ================================================
 */

public class AlarmOutputAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<AlarmOutMsg> list;

    /**
     * Receives the row index of each tapped switch. While it is unset, taps change nothing.
     */
    private AlarmOutputAdapterDelegate delegate;

    public interface AlarmOutputAdapterDelegate {
        void onClickAlarmOutputEnable(int pos);
    }

    public AlarmOutputAdapter(Context context,
                              List<AlarmOutMsg> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return this.list == null ? 0 : this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_device_alarm_output, null);
            holder.alarmOutputEnable = (ImageView) view.findViewById(R.id.img_alarm_output_enable);
            holder.alarmOutputName = (TextView) view.findViewById(R.id.txt_alarm_output_name);

            // One listener serves every row's switch; the row is identified by the position tag
            // set below.
            holder.alarmOutputEnable.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Set on every bind, not only at inflation, because recycled rows move to new positions
        // and onClick reads the index from this tag.
        holder.alarmOutputEnable.setTag(position);
        holder.alarmOutputName.setText(
                context.getResources().getString(R.string.videoplay_alarmout)
                        + list.get(position).getAlarmPortChn());
        // Any stat other than 0 shows the on image.
        if (list.get(position).getStat() == 0) {
            holder.alarmOutputEnable.setImageResource(R.drawable.turn_off);
        } else {
            holder.alarmOutputEnable.setImageResource(R.drawable.turn_on);
        }
        return view;
    }

    private class ViewHolder {
        ImageView alarmOutputEnable;
        TextView alarmOutputName;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_alarm_output_enable) {
            if (delegate == null) {
                return ;
            }
            int pos = (int) v.getTag();
            AlarmOutMsg msg = list.get(pos);
            if (msg.getStat() == 0) {
                // 0 becomes 1 and any other value becomes 0, so a stat of 2 ends up off.
                msg.setStat(1);
            } else {
                msg.setStat(0);
            }
            this.notifyDataSetChanged();
            if (null != delegate) delegate.onClickAlarmOutputEnable(pos);
        }
    }

    public void setAlarmOutputEnableFailed(int pos) {
        // -1 and indexes past the end are ignored. For example, with three entries, pos 3 does
        // nothing.
        if (pos == -1 || pos >= list.size()) {
            return;
        }
        AlarmOutMsg msg = list.get(pos);
        if (msg.getStat() == 0) {
            msg.setStat(1);
        } else {
            msg.setStat(0);
        }
        this.notifyDataSetChanged();
    }

    public void setDelegate(AlarmOutputAdapterDelegate delegate) {
        this.delegate = delegate;
    }
}
