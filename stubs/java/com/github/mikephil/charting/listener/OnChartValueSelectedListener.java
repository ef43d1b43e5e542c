/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * told when a touch selects a point of the chart, or selects none.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
