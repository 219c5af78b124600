// Stand-in for SciChart's FastLineRenderableSeries (commercial library, not served): a polyline through the points, with optional point markers.
package com.scichart.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

public class FastLineRenderableSeries extends XyRenderableSeriesBase {
    @Override
    public void draw(Canvas canvas, Mapper mapper) {
        if (!isVisible() || getDataSeries() == null) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(alpha(getStrokeColor()));
        paint.setStrokeWidth(getStrokeThickness());
        List<?> xs = getDataSeries().getXValues();
        List<?> ys = getDataSeries().getYValues();
        Float lastX = null;
        Float lastY = null;
        for (int i = 0; i < xs.size(); i++) {
            Object y = ys.get(i);
            if (y == null) { lastX = null; continue; }
            float px = mapper.toX(getXAxisId(), ((Number) xs.get(i)).doubleValue());
            float py = mapper.toY(getYAxisId(), ((Number) y).doubleValue());
            if (lastX != null) canvas.drawLine(lastX, lastY, px, py, paint);
            lastX = px;
            lastY = py;
        }
        if (getPointMarker() != null) {
            for (int i = 0; i < xs.size(); i++) {
                if (ys.get(i) == null) continue;
                getPointMarker().draw(canvas, mapper.toX(getXAxisId(), ((Number) xs.get(i)).doubleValue()),
                        mapper.toY(getYAxisId(), ((Number) ys.get(i)).doubleValue()));
            }
        }
    }
}
