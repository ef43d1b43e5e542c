/*
 * Binds a list of VSMActive entries to rows of item_cloud_active, each showing its start and end
 * joined by " - ", a state label and two buttons. The buttons forward to an OnClickBuyCallBack set
 * after construction. Extending passes the entry's group, child and row position; transferring
 * passes the entry itself. The list is stored as given, so changes to it appear once the adapter
 * is told its data changed.
 */
package com.renvoro.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvoro.R;
import com.renvoro.manager.bean.VSMActive;

import java.util.List;

/**
 * The cloud storage packages bought for one device or channel: each with its time span and state
 * (in force or expired), to extend or to transfer.
 */
public class CloudActiveAdapter extends BaseAdapter {

    public interface OnClickBuyCallBack {
        void onExtended(int groupId, int childId, int position);

        void onTransfer(VSMActive vsmActive, int position);
    }

    private final Context context;
    private final List<VSMActive> actives;
    private OnClickBuyCallBack onClickBuyCallBack;

    public CloudActiveAdapter(Context context, List<VSMActive> actives) {
        this.context = context;
        this.actives = actives;
    }

    public void setOnClickBuyCallBack(OnClickBuyCallBack onClickBuyCallBack) {
        this.onClickBuyCallBack = onClickBuyCallBack;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is asked for.
        return actives == null ? 0 : actives.size();
    }

    @Override
    public Object getItem(int position) {
        return actives.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; its texts and both listeners are set again below, so it keeps
        // nothing of the entry it held before.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cloud_active, parent, false);
        }
        // packageState 1 shows the in-force label; any other value shows the not-in-effect one.
        VSMActive active = actives.get(position);
        ((TextView) convertView.findViewById(R.id.tv_active_time)).setText(active.getStartTime() + " - " + active.getEndTime());
        ((TextView) convertView.findViewById(R.id.tv_active_state)).setText(active.getPackageState() == 1 ? R.string.vsm_active_in_force : R.string.vsm_not_effect_server);
        // Each listener does nothing when no callback is set, so clicks made before
        // setOnClickBuyCallBack are dropped.
        convertView.findViewById(R.id.tv_active_extended).setOnClickListener(v -> {
            if (onClickBuyCallBack != null) {
                onClickBuyCallBack.onExtended(active.getGroupId(), active.getChildId(), position);
            }
        });
        convertView.findViewById(R.id.tv_active_transfer).setOnClickListener(v -> {
            if (onClickBuyCallBack != null) {
                onClickBuyCallBack.onTransfer(active, position);
            }
        });
        return convertView;
    }
}
