/*
 * A ListView adapter that inflates one row layout per item and sets its text from the subclass's
 * label. The row at positionSelect gets the selected background and every other row the normal
 * one. setPositionSelect moves the mark and redraws the whole list.
 */
package com.braleria.sharecapacity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braleria.R;

import java.util.List;

/**
 * A list of a share extension's choices (its sizes, its durations), each row its label, the picked
 * one marked.
 */
public abstract class SingleChoiceAdapter<T> extends BaseAdapter {
    protected final Context context;
    private final List<T> beans;
    /**
     * -1 marks no row, and so does any value outside the list.
     */
    private int positionSelect = -1;

    protected SingleChoiceAdapter(Context context, List<T> beans) {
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
        name.setText(label(beans.get(position)));
        // Set on every call because a reused convertView may still carry the marked background.
        convertView.setBackgroundResource(position == positionSelect ? R.drawable.sm_package_select_bg : R.drawable.sm_package_normal_bg);
        return convertView;
    }

    /** the row's text */
    protected abstract String label(T bean);
}
