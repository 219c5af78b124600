// Stand-in for SciChart's BaseColumnRenderableSeries (commercial library, not served): columns from the axis zero to each y value.
package com.scichart.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

public abstract class BaseColumnRenderableSeries extends XyRenderableSeriesBase {
    private double dataPointWidth = 0.4;
    private int fillColor;

    public double getDataPointWidth() { return dataPointWidth; }
    public void setDataPointWidth(double width) { dataPointWidth = width; }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; }

    @Override
    public void draw(Canvas canvas, Mapper mapper) {
        drawColumns(canvas, mapper, 0f, 1f);
    }

    /** Draws the columns; shift and share (of the point width) place them side by side in a stack. */
    void drawColumns(Canvas canvas, Mapper mapper, float shift, float share) {
        if (!isVisible() || getDataSeries() == null) return;
        Paint paint = new Paint();
        paint.setColor(alpha(fillColor));
        List<?> xs = getDataSeries().getXValues();
        List<?> ys = getDataSeries().getYValues();
        float width = (float) (mapper.pixelsPerX(getXAxisId()) * dataPointWidth);
        for (int i = 0; i < xs.size(); i++) {
            Object y = ys.get(i);
            if (y == null) continue;
            float cx = mapper.toX(getXAxisId(), ((Number) xs.get(i)).doubleValue());
            float left = cx - width / 2f + width * shift;
            float top = mapper.toY(getYAxisId(), ((Number) y).doubleValue() * getAnimationProgress());
            float bottom = mapper.toY(getYAxisId(), 0.0);
            canvas.drawRect(left, Math.min(top, bottom), left + width * share, Math.max(top, bottom), paint);
        }
    }
}
