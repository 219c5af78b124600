// Stand-in for SciChart's HorizontallyStackedColumnsCollection (commercial library, not served): draws its column series side by side in each x slot.
package com.scichart.charting.visuals.renderableSeries;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class HorizontallyStackedColumnsCollection implements IRenderableSeries {
    private final List<StackedColumnRenderableSeries> series = new ArrayList<>();

    public boolean add(StackedColumnRenderableSeries item) {
        return series.add(item);
    }

    public List<StackedColumnRenderableSeries> getSeries() { return series; }

    @Override
    public void draw(Canvas canvas, Mapper mapper) {
        int count = series.size();
        for (int i = 0; i < count; i++) {
            series.get(i).drawColumns(canvas, mapper, (float) i / count, 1f / count);
        }
    }
}
