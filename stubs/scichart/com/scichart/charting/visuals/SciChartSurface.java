// Stand-in for SciChart's SciChartSurface (commercial library, not served): keeps series, axes, annotations
// and modifiers as given and draws them plainly on the canvas. The licence check stays in force: no key is
// ever accepted, so every surface draws a notice that it is unlicensed over the chart.
package com.scichart.charting.visuals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.scichart.charting.modifiers.ChartModifierBase;
import com.scichart.charting.visuals.annotations.AnnotationBase;
import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.charting.visuals.renderableSeries.IRenderableSeries;
import com.scichart.core.framework.ISuspendable;
import com.scichart.data.model.DoubleRange;

import java.util.ArrayList;
import java.util.List;

public class SciChartSurface extends View implements ISuspendable {
    private final List<IRenderableSeries> renderableSeries = new ArrayList<>();
    private final List<NumericAxis> xAxes = new ArrayList<>();
    private final List<NumericAxis> yAxes = new ArrayList<>();
    private final List<AnnotationBase> annotations = new ArrayList<>();
    private final List<ChartModifierBase> chartModifiers = new ArrayList<>();
    private int theme;
    private View renderSurface;
    private int suspendCount;

    private final Paint noticePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SciChartSurface(Context context) {
        super(context);
    }

    /** No key is accepted by this stand-in: there is no licence to check against. */
    public static void setRuntimeLicenseKey(String key) {
        throw new IllegalStateException("SciChart stand-in: runtime licence key not accepted");
    }

    public int getTheme() { return theme; }

    public void setTheme(int themeId) {
        theme = themeId;
        invalidate();
    }

    public View getRenderSurface() { return renderSurface; }

    public void setRenderSurface(View surface) { renderSurface = surface; }

    public List<IRenderableSeries> getRenderableSeries() { return renderableSeries; }

    public List<NumericAxis> getXAxes() { return xAxes; }

    public List<NumericAxis> getYAxes() { return yAxes; }

    public List<AnnotationBase> getAnnotations() { return annotations; }

    public List<ChartModifierBase> getChartModifiers() { return chartModifiers; }

    @Override
    public void suspendUpdates() { suspendCount++; }

    @Override
    public void resumeUpdates() {
        if (suspendCount > 0 && --suspendCount == 0) invalidate();
    }

    @Override
    public boolean isSuspended() { return suspendCount > 0; }

    /** The surface drawn into a bitmap of its size (at least 1x1). */
    public Bitmap exportToBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    private NumericAxis axis(List<NumericAxis> axes, String id) {
        for (NumericAxis axis : axes) {
            if (axis != null && axis.getAxisId().equals(id)) return axis;
        }
        return axes.isEmpty() ? null : axes.get(0);
    }

    private static DoubleRange range(NumericAxis axis) {
        return axis == null ? new DoubleRange(0.0, 10.0) : axis.getVisibleRange();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        if (width == 0 || height == 0) return;
        IRenderableSeries.Mapper mapper = new IRenderableSeries.Mapper() {
            @Override
            public float toX(String xAxisId, double x) {
                DoubleRange r = range(axis(xAxes, xAxisId));
                return (float) ((x - r.getMin()) / r.getDiff() * width);
            }

            @Override
            public float toY(String yAxisId, double y) {
                DoubleRange r = range(axis(yAxes, yAxisId));
                return (float) (height - (y - r.getMin()) / r.getDiff() * height);
            }

            @Override
            public float pixelsPerX(String xAxisId) {
                return (float) (width / range(axis(xAxes, xAxisId)).getDiff());
            }
        };
        // Only series and annotations are drawn; the axes, tick labels and grid lines that
        // SciChart draws for each axis are left out.
        for (IRenderableSeries series : renderableSeries) {
            if (series != null) series.draw(canvas, mapper);
        }
        for (AnnotationBase annotation : annotations) {
            if (annotation != null) annotation.draw(canvas, mapper, width, height);
        }
        // No licence key is ever accepted (setRuntimeLicenseKey), so the chart says it is unlicensed.
        noticePaint.setColor(Color.RED);
        noticePaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        canvas.drawText("Unlicensed: SciChart licence key not accepted", 8, 8 - noticePaint.ascent(), noticePaint);
    }
}
