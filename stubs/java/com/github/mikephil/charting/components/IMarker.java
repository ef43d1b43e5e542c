/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * what the chart draws at the selected point.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {
    /** Updates the marker's content for the selected entry. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker with its lower centre at the point (posX, posY). */
    void draw(Canvas canvas, float posX, float posY);
}
