/*
 * Stand-in for the chart library's line chart, which no registry serves. It keeps its data and
 * draws the entries inside the visible x range as lines in each set's colour and width, within the
 * view port offsets. It takes no touch input and draws no grid, axes, legend or highlight, so
 * those settings are accepted and have no effect.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View implements LineDataProvider {
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase xAxis = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float visibleXRangeMinimum;
    private float lowestVisibleX;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return data;
    }

    /**
     * Unlike MPAndroidChart, no bounds are recomputed and no axis spacing is added. Both axis
     * minimums are copied straight from the y minimum that LineData last cached in
     * notifyDataChanged, or 0 with no entries. The library's y axis by default sits 10 percent of
     * the range below the lowest value.
     */
    public void notifyDataSetChanged() {
        if (data != null) {
            axisLeft.axisMinimum = axisRight.axisMinimum = data.getEntryCount() > 0 ? data.getYMin() : 0;
        }
        invalidate();
    }

    public void clearValues() {
        if (data != null) {
            data.clearValues();
        }
        notifyDataSetChanged();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    public void setVisibleXRangeMinimum(float range) {
        visibleXRangeMinimum = range;
    }

    /**
     * Puts the left edge of the visible range at x, as far as the data reaches.
     */
    public void moveViewToX(float x) {
        lowestVisibleX = x;
        invalidate();
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setMaxHighlightDistance(float distance) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getEntryCount() == 0) {
            return;
        }
        float range = Math.min(visibleXRangeMaximum, Math.max(visibleXRangeMinimum, data.getXMax() - data.getXMin()));
        if (range <= 0) {
            range = 1;
        }
        float fromX = Math.max(data.getXMin(), Math.min(lowestVisibleX, data.getXMax() - range));
        float yRange = data.getYMax() > data.getYMin() ? data.getYMax() - data.getYMin() : 1;
        float width = getWidth() - offsetLeft - offsetRight;
        float height = getHeight() - offsetTop - offsetBottom;
        for (ILineDataSet set : data.getDataSets()) {
            Path path = new Path();
            float lastX = 0, lastY = 0;
            boolean first = true;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                if (entry.getX() < fromX || entry.getX() > fromX + range) {
                    continue;
                }
                float x = offsetLeft + (entry.getX() - fromX) / range * width;
                // Points span the data's own y minimum and maximum, not an axis range, so the
                // lowest entry lands right on the bottom offset.
                float y = offsetTop + (data.getYMax() - entry.getY()) / yRange * height;
                if (first) {
                    path.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float dx = (x - lastX) * set.getCubicIntensity();
                    path.cubicTo(lastX + dx, lastY, x - dx, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                lastX = x;
                lastY = y;
                first = false;
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(path, paint);
        }
    }
}
