/*
 * Stands in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
 * the chart's legend; the chart draws each data set's label in its colour while it is enabled.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
