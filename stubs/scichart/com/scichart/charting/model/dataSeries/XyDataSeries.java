// Stand-in for SciChart's XyDataSeries (commercial library, not served): keeps x/y points in append order; y may be null.
package com.scichart.charting.model.dataSeries;

import java.util.ArrayList;
import java.util.List;

public class XyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> {
    private final Class<TX> xType;
    private final Class<TY> yType;
    private final List<TX> xValues = new ArrayList<>();
    private final List<TY> yValues = new ArrayList<>();
    private String seriesName = "";

    public XyDataSeries(Class<TX> xType, Class<TY> yType) {
        this.xType = xType;
        this.yType = yType;
    }

    public void append(TX x, TY y) {
        xValues.add(xType.cast(x));
        yValues.add(y == null ? null : yType.cast(y));
    }

    public boolean getHasValues() { return !xValues.isEmpty(); }

    public int getCount() { return xValues.size(); }

    public List<TX> getXValues() { return xValues; }

    public List<TY> getYValues() { return yValues; }

    public String getSeriesName() { return seriesName; }

    public void setSeriesName(String seriesName) { this.seriesName = seriesName; }

    public void clear() {
        xValues.clear();
        yValues.clear();
    }
}
