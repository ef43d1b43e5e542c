package com.braleria.sharecapacity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braleria.R;
import com.braleria.sharecapacity.bean.OpenDurationBean;

import java.util.List;

/**
 * The durations a share extension is sold for, the picked one marked.
 */
public class OpenDurationAdapter extends BaseAdapter {
    private final Context context;
    private final List<OpenDurationBean> beans;
    private int positionSelect = -1;

    public OpenDurationAdapter(Context context, List<OpenDurationBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    public void setPositionSelect(int positionSelect) {
        this.positionSelect = positionSelect;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sm_item_capacity, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_capacity_name);
        name.setText(context.getString(R.string.sm_share_days, beans.get(position).getDuration()));
        convertView.setBackgroundResource(position == positionSelect ? R.drawable.sm_package_select_bg : R.drawable.sm_package_normal_bg);
        return convertView;
    }
}
