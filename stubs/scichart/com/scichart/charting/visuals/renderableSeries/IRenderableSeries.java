// Stand-in for SciChart's IRenderableSeries (commercial library, not served): anything the surface draws as a series.
package com.scichart.charting.visuals.renderableSeries;

import android.graphics.Canvas;

public interface IRenderableSeries {
    /** Draws the series; toX/toY map data values to pixels for the series' axes. */
    void draw(Canvas canvas, Mapper mapper);

    interface Mapper {
        float toX(String xAxisId, double x);

        float toY(String yAxisId, double y);

        float pixelsPerX(String xAxisId);
    }
}
