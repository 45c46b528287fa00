/*
 * Stand-in for the chart library's line-data provider, which no registry serves: the chart that a
 * fill formatter is asked about.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
