// Stand-in for SciChart's HorizontalLineAnnotation (commercial library, not served): a line from (x1, y1) to (x2, y1).
package com.scichart.charting.visuals.annotations;

import android.graphics.Canvas;

import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;

public class HorizontalLineAnnotation extends LineAnnotationBase {
    @Override
    public void draw(Canvas canvas, IRenderableSeries.Mapper mapper, int width, int height) {
        float y = mapper.toY(getYAxisId(), value(getY1()));
        canvas.drawLine(mapper.toX(getXAxisId(), value(getX1())), y, mapper.toX(getXAxisId(), value(getX2())), y, paint());
    }
}
