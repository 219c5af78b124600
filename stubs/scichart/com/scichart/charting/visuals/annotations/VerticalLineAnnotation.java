// Stand-in for SciChart's VerticalLineAnnotation (commercial library, not served): a full-height line at x1.
package com.scichart.charting.visuals.annotations;

import android.graphics.Canvas;

import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;

public class VerticalLineAnnotation extends LineAnnotationBase {
    @Override
    public void draw(Canvas canvas, IRenderableSeries.Mapper mapper, int width, int height) {
        float x = mapper.toX(getXAxisId(), value(getX1()));
        canvas.drawLine(x, 0, x, height, paint());
    }
}
