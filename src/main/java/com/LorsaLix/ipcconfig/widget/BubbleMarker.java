/*
 * Fills the chart's marker bubble from the highlighted entry, using its x value as an index into
 * the labels the screen set.
 */
package com.LorsaLix.ipcconfig.widget;

import android.content.Context;
import android.widget.TextView;

import com.LorsaLix.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The bubble over the chosen point of the power chart: the point's time label and its level.
 */
public class BubbleMarker extends MarkerView {

    private String[] labels;
    private final TextView tvTime;
    private final TextView tvValue;

    public BubbleMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        tvTime = findViewById(R.id.tv_bubble_time);
        tvValue = findViewById(R.id.tv_bubble_value);
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // x is truncated to an index; a missing label array or an index outside it shows an empty
        // time.
        int index = (int) e.getX();
        tvTime.setText(labels != null && index >= 0 && index < labels.length ? labels[index] : "");
        // y is truncated, not rounded: 57.8 shows as "57%".
        tvValue.setText((int) e.getY() + "%");
        super.refreshContent(e, highlight);
    }
}
