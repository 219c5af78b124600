// Stand-in for SciChart's line annotation base (commercial library, not served): stroke thickness and colour.
package com.scichart.charting.visuals.annotations;

import android.graphics.Paint;

public abstract class LineAnnotationBase extends AnnotationBase {
    private float strokeThickness = 1f;
    private int strokeColor;

    public float getStrokeThickness() { return strokeThickness; }
    public int getStrokeColor() { return strokeColor; }
    public void setStroke(float thickness, int color) { strokeThickness = thickness; strokeColor = color; }

    protected Paint paint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeThickness);
        return paint;
    }
}
