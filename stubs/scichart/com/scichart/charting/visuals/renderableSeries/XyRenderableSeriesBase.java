// Stand-in for SciChart's XyRenderableSeriesBase (commercial library, not served): a series bound to an XyDataSeries and two axes.
package com.scichart.charting.visuals.renderableSeries;

import com.scichart.charting.model.dataSeries.XyDataSeries;
import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.charting.visuals.pointmarkers.EllipsePointMarker;

public abstract class XyRenderableSeriesBase implements IRenderableSeries {
    private XyDataSeries<?, ?> dataSeries;
    private String xAxisId = NumericAxis.DEFAULT_AXIS_ID;
    private String yAxisId = NumericAxis.DEFAULT_AXIS_ID;
    private boolean visible = true;
    private float opacity = 1f;
    private int strokeColor;
    private float strokeThickness = 1f;
    private EllipsePointMarker pointMarker;
    /** 0..1, driven by the wave animator; 1 draws full heights. */
    private float animationProgress = 1f;

    public XyDataSeries<?, ?> getDataSeries() { return dataSeries; }
    public void setDataSeries(XyDataSeries<?, ?> dataSeries) { this.dataSeries = dataSeries; }
    public String getXAxisId() { return xAxisId; }
    public void setXAxisId(String xAxisId) { this.xAxisId = xAxisId; }
    public String getYAxisId() { return yAxisId; }
    public void setYAxisId(String yAxisId) { this.yAxisId = yAxisId; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public float getOpacity() { return opacity; }
    public void setOpacity(float opacity) { this.opacity = opacity; }
    public int getStrokeColor() { return strokeColor; }
    public float getStrokeThickness() { return strokeThickness; }
    public void setStrokeStyle(int color, float thickness) { strokeColor = color; strokeThickness = thickness; }
    public EllipsePointMarker getPointMarker() { return pointMarker; }
    public void setPointMarker(EllipsePointMarker pointMarker) { this.pointMarker = pointMarker; }
    public float getAnimationProgress() { return animationProgress; }
    public void setAnimationProgress(float progress) { animationProgress = progress; }

    protected int alpha(int color) {
        int a = Math.round(((color >>> 24) & 0xFF) * Math.max(0f, Math.min(1f, opacity)));
        return (color & 0x00FFFFFF) | (a << 24);
    }
}
