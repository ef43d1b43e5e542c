/*
 * Binds a list of alarm output entries to rows that each show a label and an on/off toggle image.
 * Tapping a toggle flips that entry's stat in place, redraws the list, then passes the row index
 * to the delegate. If the device rejects the change, the owner calls setAlarmOutputEnableFailed
 * with the same index to flip it back. The list reference is kept as given, so the caller and this
 * adapter see the same stat values.
 */
package com.mobile.device.video;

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

public class AlarmOutputAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Held as passed in, not copied; onClick and setAlarmOutputEnableFailed change stat values on
     * these objects directly.
     */
    private List<AlarmOutMsg> list;
    private Context context;
    private AlarmOutputAdapterDelegate delegate;

    public AlarmOutputAdapter(Context context, List<AlarmOutMsg> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        if (list == null)
            return 0;
        return list.size();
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
        ViewHolder holder = null;
        View view = null;
        // Only newly inflated rows get the click listener and holder; recycled rows reuse both
        // through the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_device_alarm_output, null);
            holder.alarmOutputEnable = (ImageView) view.findViewById(R.id.img_alarm_output_enable);
            holder.alarmOutputName = (TextView) view.findViewById(R.id.txt_alarm_output_name);
            holder.alarmOutputEnable.setOnClickListener(this);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // Position is written on every bind because a recycled toggle may still carry an earlier
        // row's index, and onClick reads it back.
        holder.alarmOutputEnable.setTag(position);
        holder.alarmOutputName.setText(context.getResources().getString(R.string.videoplay_alarmout) + list.get(position).getAlarmPortChn());
        // Stat 0 shows the off image; any other value shows the on image.
        if (list.get(position).getStat() == 0) {
            holder.alarmOutputEnable.setImageResource(R.drawable.turn_off);
        } else {
            holder.alarmOutputEnable.setImageResource(R.drawable.turn_on);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_alarm_output_enable) {
            // With no delegate the tap does nothing and the stat stays unchanged.
            if (delegate == null)
                return;
            int index = (int) view.getTag();
            AlarmOutMsg msg = list.get(index);
            // The stat is flipped before the delegate hears of it: 0 becomes 1, anything else
            // becomes 0.
            if (msg.getStat() == 0) {
                msg.setStat(1);
            } else {
                msg.setStat(0);
            }
            notifyDataSetChanged();
            delegate.onClickAlarmOutputEnable(index);
        }
    }

    /**
     * 设置失败时将该报警输出的状态切换回去
     *
     * @param index
     */
    public void setAlarmOutputEnableFailed(int index) {
        // An index of -1 or one past the end of the list is ignored.
        if (index == -1 || index >= list.size())
            return;
        AlarmOutMsg msg = list.get(index);
        // Uses the same flip as onClick, so one call after a failed set restores a 0/1 stat to its
        // earlier value.
        if (msg.getStat() == 0) {
            msg.setStat(1);
        } else {
            msg.setStat(0);
        }
        notifyDataSetChanged();
    }

    public void setDelegate(AlarmOutputAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    private class ViewHolder {
        ImageView alarmOutputEnable;
        TextView alarmOutputName;
    }

    /**
     * Receives the row index after the local stat has already been flipped.
     */
    public interface AlarmOutputAdapterDelegate {
        /**
         * 报警输出点击
         *
         * @param position
         */
        void onClickAlarmOutputEnable(int position);
    }
}
