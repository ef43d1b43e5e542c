/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * what both axes share: line, labels (their count, step and formatter), grid lines and range.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected int gridColor = Color.GRAY;
    protected DashPathEffect gridDashPathEffect;
    protected int axisLineColor = Color.GRAY;
    protected float axisLineWidth = 1f;
    protected boolean granularityEnabled;
    protected float granularity = 1f;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected ValueFormatter valueFormatter;
    protected Float axisMinimum;
    protected Float axisMaximum;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setGridDashedLine(DashPathEffect effect) {
        gridDashPathEffect = effect;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /** The smallest step between two labels; setting it turns it on. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    /** How many labels; with force, exactly that many, evenly from the axis' start to its end. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public boolean isDrawAxisLine() {
        return drawAxisLine;
    }

    public int getGridColor() {
        return gridColor;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    /** The set minimum, or null when the data's own minimum is used. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    /** The set maximum, or null when the data's own maximum is used. */
    public Float getAxisMaximum() {
        return axisMaximum;
    }

    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value);
        }
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    /** The label values between min and max, as the count, force and granularity say. */
    public float[] labelValues(float min, float max) {
        int count = Math.max(0, labelCount);
        if (count == 0) {
            return new float[0];
        }
        if (count == 1 || max <= min) {
            return new float[]{min};
        }
        if (forceLabels) {
            float[] values = new float[count];
            float step = (max - min) / (count - 1);
            for (int i = 0; i < count; i++) {
                values[i] = min + step * i;
            }
            return values;
        }
        float step = (max - min) / (count - 1);
        if (granularityEnabled && step < granularity) {
            step = granularity;
        }
        int n = (int) Math.floor((max - min) / step) + 1;
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            values[i] = min + step * i;
        }
        return values;
    }
}
