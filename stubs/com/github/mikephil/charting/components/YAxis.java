/*
 * Stand-in for the chart library's y axis, which no registry serves: its minimum follows the
 * lowest value of the chart's data.
 */
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    public float axisMinimum;

    public float getAxisMinimum() {
        return axisMinimum;
    }
}
