/*
 * Builds the styled LineDataSet for a LineChart: a cubic Bézier line with intensity 0.2, width 4
 * and colour bg_FF959C, with no circles, values, fill or horizontal highlight line. The set is
 * created empty with a blank label, so entries must be added before anything is drawn.
 */
package com.raldator.heartrate.ui;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.raldator.heartrate.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * LineChart的线条风格设置类
 */
public class ChartLineStyler {

    public LineChart chart;

    public Context context;

    public ChartLineStyler(Context context,LineChart chart) {
        this.context=context;
        this.chart=chart;
    }

    public final LineDataSet createLineDataSet() {
        LineDataSet set = new LineDataSet(null, "");
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setCubicIntensity(0.2f);
        set.setColor(ContextCompat.getColor(context,R.color.bg_FF959C));
        set.setDrawFilled(false);
        set.setDrawCircles(false);
        set.setLineWidth(4f);
        set.setDrawValues(false);
        set.setDrawHorizontalHighlightIndicator(false);
        // The fill formatter anchors any fill at the chart's current left-axis minimum, and it
        // only matters if filling is turned on later.
        set.setFillFormatter(this::computeFillLevel);
        return set;
    }

    /**
     * Reads the axis minimum at each call, so the fill follows any change to the left axis.
     */
    private float computeFillLevel(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return chart.getAxisLeft().getAxisMinimum();
    }
}
