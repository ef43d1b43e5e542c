/*
 * Adapts a list of preset or cruise entries to numbered rows. Each row shows only its 1-based
 * place, taken from a string resource, and never the entry's own content. The row whose position
 * equals recordPosition is drawn selected. Neither updateList nor recordPosition refreshes the
 * list, so the caller has to ask the list view to redraw after either one.
 */
package com.mobile.device.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.EasyLive.R;

import java.util.List;

/**
 * The rows of the preset and cruise list: one numbered row per entry; the row picked last is
 * marked.
 */
public class MfrmPresettingAdapter extends BaseAdapter {

    private final Context context;
    private List list;
    /**
     * Starts at -1, so no row is marked until a pick is recorded.
     */
    private int recordPosition = -1;

    public MfrmPresettingAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    public void updateList(List list) {
        this.list = list;
    }

    /** The row to mark; -1 marks none. */
    public void recordPosition(int position) {
        this.recordPosition = position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getItem is not
        // reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused, and a new row is inflated only when none is handed in.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_videoplay_presetting_liveview_app, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.txt_presetting_item);
        // Positions count from 0 while the shown numbers count from 1, so position 4 reads as item
        // 5.
        text.setText(context.getString(R.string.device_videoplay_preset_item, position + 1));
        // Set on every call, because a recycled row may still carry the mark from the position it
        // showed before.
        convertView.setSelected(position == recordPosition);
        return convertView;
    }
}
