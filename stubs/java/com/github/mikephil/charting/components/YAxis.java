/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * a vertical axis, on the chart's left or right.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
