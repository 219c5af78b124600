// Stand-in for SciChart's EllipsePointMarker (commercial library, not served): an ellipse drawn at each data point.
package com.scichart.charting.visuals.pointmarkers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class EllipsePointMarker {
    private int width = 5;
    private int height = 5;
    private int fillColor;
    private int strokeColor;
    private float strokeThickness;

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setSize(int width, int height) { this.width = width; this.height = height; }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; }
    public int getStrokeColor() { return strokeColor; }
    public float getStrokeThickness() { return strokeThickness; }
    public void setStroke(int color, float thickness) { strokeColor = color; strokeThickness = thickness; }

    public void draw(Canvas canvas, float x, float y) {
        RectF oval = new RectF(x - width / 2f, y - height / 2f, x + width / 2f, y + height / 2f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillColor);
        canvas.drawOval(oval, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeThickness);
        canvas.drawOval(oval, paint);
    }
}
