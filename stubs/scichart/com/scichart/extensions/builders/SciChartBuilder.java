// Stand-in for SciChart's SciChartBuilder (commercial library, not served): fluent builders for axes, series,
// annotations, modifiers, point markers and animators. Each builder changes itself and returns itself.
package com.scichart.extensions.builders;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.scichart.charting.ClipMode;
import com.scichart.charting.ClipModeTarget;
import com.scichart.charting.Direction2D;
import com.scichart.charting.model.dataSeries.XyDataSeries;
import com.scichart.charting.modifiers.AxisDragModifierBase;
import com.scichart.charting.modifiers.ModifierGroup;
import com.scichart.charting.modifiers.XAxisDragModifier;
import com.scichart.charting.modifiers.ZoomPanModifier;
import com.scichart.charting.numerics.labelProviders.NumericLabelProvider;
import com.scichart.charting.visuals.annotations.CustomAnnotation;
import com.scichart.charting.visuals.annotations.HorizontalLineAnnotation;
import com.scichart.charting.visuals.annotations.LineAnnotationBase;
import com.scichart.charting.visuals.annotations.VerticalLineAnnotation;
import com.scichart.charting.visuals.axes.AxisAlignment;
import com.scichart.charting.visuals.axes.NumericAxis;
import com.scichart.charting.visuals.pointmarkers.EllipsePointMarker;
import com.scichart.charting.visuals.renderableSeries.BaseColumnRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.FastColumnRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.StackedColumnRenderableSeries;
import com.scichart.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.scichart.data.model.DoubleRange;
import com.scichart.drawing.common.FontStyle;

public class SciChartBuilder {
    private static SciChartBuilder instance;
    private final Context context;

    private SciChartBuilder(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new SciChartBuilder(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static SciChartBuilder instance() {
        if (instance == null) throw new IllegalStateException("SciChartBuilder.init(context) was not called");
        return instance;
    }

    public Context getContext() { return context; }

    public NumericAxisBuilder newNumericAxis() { return new NumericAxisBuilder(); }

    public <TX extends Comparable<TX>, TY extends Comparable<TY>> XyDataSeriesBuilder<TX, TY> newXyDataSeries(Class<TX> xType, Class<TY> yType) {
        return new XyDataSeriesBuilder<>(new XyDataSeries<>(xType, yType));
    }

    public LineSeriesBuilder newLineSeries() { return new LineSeriesBuilder(new FastLineRenderableSeries()); }

    public ColumnSeriesBuilder<FastColumnRenderableSeries> newColumnSeries() { return new ColumnSeriesBuilder<>(new FastColumnRenderableSeries()); }

    public ColumnSeriesBuilder<StackedColumnRenderableSeries> newStackedColumn() { return new ColumnSeriesBuilder<>(new StackedColumnRenderableSeries()); }

    public AnimatorBuilder newAnimator(XyRenderableSeriesBase series) { return new AnimatorBuilder(series); }

    public LineAnnotationBuilder<HorizontalLineAnnotation> newHorizontalLineAnnotation() { return new LineAnnotationBuilder<>(new HorizontalLineAnnotation()); }

    public LineAnnotationBuilder<VerticalLineAnnotation> newVerticalLineAnnotation() { return new LineAnnotationBuilder<>(new VerticalLineAnnotation()); }

    public CustomAnnotationBuilder newCustomAnnotation() { return new CustomAnnotationBuilder(); }

    public ModifierGroupBuilder newModifierGroup() { return new ModifierGroupBuilder(); }

    public <T extends EllipsePointMarker> PointMarkerBuilder<T> newPointMarker(T marker) { return new PointMarkerBuilder<>(marker); }

    public static class NumericAxisBuilder {
        private final NumericAxis axis = new NumericAxis();

        public NumericAxisBuilder withAxisId(String id) { axis.setAxisId(id); return this; }
        public NumericAxisBuilder withAxisAlignment(AxisAlignment alignment) { axis.setAxisAlignment(alignment); return this; }
        public NumericAxisBuilder withAxisTitle(String title) { axis.setAxisTitle(title); return this; }
        public NumericAxisBuilder withAxisTitleMargin(int left, int top, int right, int bottom) { axis.setAxisTitleMargin(left, top, right, bottom); return this; }
        public NumericAxisBuilder withAxisTitleStyle(FontStyle style) { axis.setAxisTitleStyle(style); return this; }
        public NumericAxisBuilder withTickLabelStyle(FontStyle style) { axis.setTickLabelStyle(style); return this; }
        public NumericAxisBuilder withVisibleRange(DoubleRange range) { axis.setVisibleRange(range); return this; }
        public NumericAxisBuilder withVisibleRangeLimit(DoubleRange range) { axis.setVisibleRangeLimit(range); return this; }
        public NumericAxisBuilder withLabelProvider(NumericLabelProvider provider) { axis.setLabelProvider(provider); return this; }
        public NumericAxisBuilder withDrawMajorGridLines(boolean value) { axis.setDrawMajorGridLines(value); return this; }
        public NumericAxisBuilder withDrawMajorTicks(boolean value) { axis.setDrawMajorTicks(value); return this; }
        public NumericAxisBuilder withDrawMinorTicks(boolean value) { axis.setDrawMinorTicks(value); return this; }
        public NumericAxisBuilder withDrawMajorBands(boolean value) { axis.setDrawMajorBands(value); return this; }
        public NumericAxisBuilder withAutoTicks(boolean value) { axis.setAutoTicks(value); return this; }
        public NumericAxisBuilder withMajorDelta(double value) { axis.setMajorDelta(value); return this; }
        public NumericAxisBuilder withMinorDelta(double value) { axis.setMinorDelta(value); return this; }
        public NumericAxisBuilder withGrowBy(double min, double max) { axis.setGrowBy(min, max); return this; }
        public NumericAxis build() { return axis; }
    }

    public static class XyDataSeriesBuilder<TX extends Comparable<TX>, TY extends Comparable<TY>> {
        private final XyDataSeries<TX, TY> series;

        XyDataSeriesBuilder(XyDataSeries<TX, TY> series) { this.series = series; }

        public XyDataSeriesBuilder<TX, TY> withSeriesName(String name) { series.setSeriesName(name); return this; }
        public XyDataSeries<TX, TY> build() { return series; }
    }

    public static class LineSeriesBuilder {
        private final FastLineRenderableSeries series;

        LineSeriesBuilder(FastLineRenderableSeries series) { this.series = series; }

        public LineSeriesBuilder withDataSeries(XyDataSeries<?, ?> dataSeries) { series.setDataSeries(dataSeries); return this; }
        public LineSeriesBuilder withIsVisible(boolean visible) { series.setVisible(visible); return this; }
        public LineSeriesBuilder withStrokeStyle(int color, float thickness) { series.setStrokeStyle(color, thickness); return this; }
        public FastLineRenderableSeries build() { return series; }
    }

    public static class ColumnSeriesBuilder<T extends BaseColumnRenderableSeries> {
        private final T series;

        ColumnSeriesBuilder(T series) { this.series = series; }

        public ColumnSeriesBuilder<T> withDataSeries(XyDataSeries<?, ?> dataSeries) { series.setDataSeries(dataSeries); return this; }
        public ColumnSeriesBuilder<T> withFillColor(int color) { series.setFillColor(color); return this; }
        public ColumnSeriesBuilder<T> withStrokeStyle(int color, float thickness) { series.setStrokeStyle(color, thickness); return this; }
        public T build() { return series; }
    }

    /** Grows the series from zero to full height (the wave) once started. */
    public static class AnimatorBuilder {
        private final XyRenderableSeriesBase series;
        private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

        AnimatorBuilder(XyRenderableSeriesBase series) { this.series = series; }

        public AnimatorBuilder withWaveTransformation() {
            animator.addUpdateListener(a -> series.setAnimationProgress((Float) a.getAnimatedValue()));
            return this;
        }
        public AnimatorBuilder withInterpolator(TimeInterpolator interpolator) { animator.setInterpolator(interpolator); return this; }
        public AnimatorBuilder withDuration(long duration) { animator.setDuration(duration); return this; }
        public AnimatorBuilder withStartDelay(long delay) { animator.setStartDelay(delay); return this; }
        public ValueAnimator start() { animator.start(); return animator; }
    }

    public static class LineAnnotationBuilder<T extends LineAnnotationBase> {
        private final T annotation;

        LineAnnotationBuilder(T annotation) { this.annotation = annotation; }

        public LineAnnotationBuilder<T> withPosition(Comparable<?> x, Comparable<?> y) {
            annotation.setX1(x);
            annotation.setY1(y);
            return this;
        }
        public LineAnnotationBuilder<T> withPosition(Comparable<?> x1, Comparable<?> y1, Comparable<?> x2, Comparable<?> y2) {
            annotation.setX1(x1);
            annotation.setY1(y1);
            annotation.setX2(x2);
            annotation.setY2(y2);
            return this;
        }
        public LineAnnotationBuilder<T> withStroke(float thickness, int color) { annotation.setStroke(thickness, color); return this; }
        public T build() { return annotation; }
    }

    public static class CustomAnnotationBuilder {
        private final CustomAnnotation annotation = new CustomAnnotation();

        public CustomAnnotationBuilder withXAxisId(String id) { annotation.setXAxisId(id); return this; }
        public CustomAnnotationBuilder withYAxisId(String id) { annotation.setYAxisId(id); return this; }
        public CustomAnnotationBuilder withPosition(Comparable<?> x, Comparable<?> y) {
            annotation.setX1(x);
            annotation.setY1(y);
            return this;
        }
        public CustomAnnotationBuilder withContent(View content) { annotation.setContent(content); return this; }
        public CustomAnnotation build() { return annotation; }
    }

    public static class ModifierGroupBuilder {
        private final ModifierGroup group = new ModifierGroup();

        public XAxisDragModifierBuilder withXAxisDragModifier() { return new XAxisDragModifierBuilder(this); }
        public ZoomPanModifierBuilder withZoomPanModifier() { return new ZoomPanModifierBuilder(this); }
        public ModifierGroup build() { return group; }
    }

    public static class XAxisDragModifierBuilder {
        private final ModifierGroupBuilder parent;
        private final XAxisDragModifier modifier = new XAxisDragModifier();

        XAxisDragModifierBuilder(ModifierGroupBuilder parent) { this.parent = parent; }

        public XAxisDragModifierBuilder withReceiveHandledEvents(boolean value) { modifier.setReceiveHandledEvents(value); return this; }
        public XAxisDragModifierBuilder withDragMode(AxisDragModifierBase.AxisDragMode mode) { modifier.setDragMode(mode); return this; }
        public XAxisDragModifierBuilder withClipModeTargetX(ClipModeTarget target) { modifier.setClipModeTarget(target); return this; }
        public ModifierGroupBuilder build() { parent.group.getChildModifiers().add(modifier); return parent; }
    }

    public static class ZoomPanModifierBuilder {
        private final ModifierGroupBuilder parent;
        private final ZoomPanModifier modifier = new ZoomPanModifier();

        ZoomPanModifierBuilder(ModifierGroupBuilder parent) { this.parent = parent; }

        public ZoomPanModifierBuilder withReceiveHandledEvents(boolean value) { modifier.setReceiveHandledEvents(value); return this; }
        public ZoomPanModifierBuilder withXyDirection(Direction2D direction) { modifier.setXyDirection(direction); return this; }
        public ZoomPanModifierBuilder withZoomExtentsY(boolean value) { modifier.setZoomExtentsY(value); return this; }
        public ZoomPanModifierBuilder withClipModeX(ClipMode mode) { modifier.setClipModeX(mode); return this; }
        public ModifierGroupBuilder build() { parent.group.getChildModifiers().add(modifier); return parent; }
    }

    public static class PointMarkerBuilder<T extends EllipsePointMarker> {
        private final T marker;

        PointMarkerBuilder(T marker) { this.marker = marker; }

        public PointMarkerBuilder<T> withSize(int width, int height) { marker.setSize(width, height); return this; }
        public PointMarkerBuilder<T> withFill(int color) { marker.setFillColor(color); return this; }
        public PointMarkerBuilder<T> withStroke(int color, float thickness) { marker.setStroke(color, thickness); return this; }
        public T build() { return marker; }
    }
}
