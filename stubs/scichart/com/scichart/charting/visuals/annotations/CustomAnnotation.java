// Stand-in for SciChart's CustomAnnotation (commercial library, not served): a content view placed at (x1, y1).
package com.scichart.charting.visuals.annotations;

import android.graphics.Canvas;
import android.view.View;

import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;

public class CustomAnnotation extends AnnotationBase {
    private View content;

    public View getContent() { return content; }
    public void setContent(View content) { this.content = content; }

    @Override
    public void draw(Canvas canvas, IRenderableSeries.Mapper mapper, int width, int height) {
        if (content == null) return;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(spec, spec);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        int save = canvas.save();
        canvas.translate(mapper.toX(getXAxisId(), value(getX1())), mapper.toY(getYAxisId(), value(getY1())));
        content.draw(canvas);
        canvas.restoreToCount(save);
    }
}
