// Stand-in for SciChart's annotation base (commercial library, not served): position in data values on two axes.
package com.scichart.charting.visuals.annotations;

import android.graphics.Canvas;

import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;

public abstract class AnnotationBase {
    private String xAxisId = NumericAxis.DEFAULT_AXIS_ID;
    private String yAxisId = NumericAxis.DEFAULT_AXIS_ID;
    private Comparable<?> x1;
    private Comparable<?> y1;
    private Comparable<?> x2;
    private Comparable<?> y2;

    public String getXAxisId() { return xAxisId; }
    public void setXAxisId(String id) { xAxisId = id; }
    public String getYAxisId() { return yAxisId; }
    public void setYAxisId(String id) { yAxisId = id; }
    public Comparable<?> getX1() { return x1; }
    public void setX1(Comparable<?> value) { x1 = value; }
    public Comparable<?> getY1() { return y1; }
    public void setY1(Comparable<?> value) { y1 = value; }
    public Comparable<?> getX2() { return x2; }
    public void setX2(Comparable<?> value) { x2 = value; }
    public Comparable<?> getY2() { return y2; }
    public void setY2(Comparable<?> value) { y2 = value; }

    /**
     * Only Number coordinates work here, so a Date coordinate, which SciChart annotations accept
     * on date axes, fails with a ClassCastException.
     */
    protected static double value(Comparable<?> c) {
        return c == null ? 0.0 : ((Number) c).doubleValue();
    }

    public abstract void draw(Canvas canvas, IRenderableSeries.Mapper mapper, int width, int height);
}
