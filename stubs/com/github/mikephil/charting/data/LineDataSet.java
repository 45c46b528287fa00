/*
 * Stand-in for the chart library's line data set, which no registry serves. It keeps its entries
 * and the line's mode, colour and width; it draws no circles, values, highlight or fill, so those
 * settings are accepted and have no effect.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode {LINEAR, CUBIC_BEZIER}

    private final List<Entry> entries = new ArrayList<>();
    private Mode mode = Mode.LINEAR;
    private float cubicIntensity = 0.2f;
    /**
     * The library defaults to a light blue colour and a 2.5 line width instead.
     */
    private int color = Color.BLACK;
    private float lineWidth = 1f;

    public LineDataSet(List<Entry> values, String label) {
        if (values != null) {
            entries.addAll(values);
        }
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public void addEntry(Entry entry) {
        entries.add(entry);
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Taken as raw pixels here, while the library clamps the width to 0 to 10 and converts it from
     * dp.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public float getCubicIntensity() {
        return cubicIntensity;
    }

    public void setCubicIntensity(float intensity) {
        cubicIntensity = intensity;
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
    }

    public void setFillFormatter(IFillFormatter formatter) {
    }

    public void setFillDrawable(Drawable drawable) {
    }
}
