package de.tk.apps.android.husteblume.scichart.general

import android.content.Context
import android.view.ViewGroup

import com.scichart.charting.visuals.SciChartSurface
import com.scichart.drawing.opengl.GLTextureView
import com.scichart.extensions.builders.SciChartBuilder

import de.tk.apps.android.husteblume.R

import timber.log.Timber
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.scichart.charting.ClipMode
import com.scichart.charting.ClipModeTarget
import com.scichart.charting.Direction2D
import com.scichart.charting.model.dataSeries.XyDataSeries
import com.scichart.charting.modifiers.AxisDragModifierBase
import com.scichart.charting.modifiers.ModifierGroup
import com.scichart.charting.numerics.labelProviders.NumericLabelProvider
import com.scichart.charting.visuals.annotations.CustomAnnotation
import com.scichart.charting.visuals.annotations.HorizontalLineAnnotation
import com.scichart.charting.visuals.annotations.VerticalLineAnnotation
import com.scichart.charting.visuals.axes.AxisAlignment
import com.scichart.charting.visuals.axes.NumericAxis
import com.scichart.charting.visuals.pointmarkers.EllipsePointMarker
import com.scichart.charting.visuals.renderableSeries.FastColumnRenderableSeries
import com.scichart.charting.visuals.renderableSeries.FastLineRenderableSeries
import com.scichart.charting.visuals.renderableSeries.StackedColumnRenderableSeries
import com.scichart.charting.visuals.renderableSeries.XyRenderableSeriesBase
import com.scichart.data.model.DoubleRange
import de.tk.apps.android.husteblume.model.Vas
import de.tk.apps.android.husteblume.scichart.formats.SciChartOrganLabelProvider
import de.tk.apps.android.husteblume.scichart.formats.SciChartPollenLabelProvider

/**
 * This object is for general SciChart related operations.
 */
object SciChartUtility {

    /**
     * Any exception while applying the key is logged and not rethrown, so callers continue
     * regardless.
     */
    fun setSciChartLicense() {
        try {
            SciChartSurface.setRuntimeLicenseKey("<LicenseContract>\n" +
                    "  <Customer>Sample Company</Customer>\n" +
                    "  <OrderId>ORDER-ID-PLACEHOLDER</OrderId>\n" +
                    "  <LicenseCount>1</LicenseCount>\n" +
                    "  <IsTrialLicense>false</IsTrialLicense>\n" +
                    "  <SupportExpires>06/30/2020 00:00:00</SupportExpires>\n" +
                    "  <ProductCode>SC-IOS-ANDROID-2D-PRO</ProductCode>\n" +
                    "  <KeyCode>SCICHART_KEY_CODE_PLACEHOLDER</KeyCode>\n" +
                    "</LicenseContract>")
        } catch (e: Exception) {
            Timber.e(e, "Error when setting the license")
        }
    }

    /**
     * Clearing the container first means repeated calls with the same surface don't try to add it
     * twice. Theme and GL render surface are set before attaching. The builder is initialised
     * before instance() is returned.
     */
    fun setupSciChart(context: Context, container: ViewGroup, surface: SciChartSurface): SciChartBuilder {
        container.removeAllViews()
        surface.setTheme(R.style.SciChart_Theme)
        val textureView = GLTextureView(context)
        surface.setRenderSurface(textureView)
        SciChartBuilder.init(context)
        container.addView(surface)
        return SciChartBuilder.instance()
    }

}

/**
 * Static functions to create SciChart components for line charts
 */
/**
 * Creates the x axis for the chart.
 */
fun SciChartBuilder.createNumericXAxis(
    context: Context,
    visibleRange: DoubleRange,
    labelProvider: NumericLabelProvider,
    isMonthlyChart: Boolean,
    isNightMode: Boolean
): NumericAxis =
    this.newNumericAxis()
        .withAxisAlignment(AxisAlignment.Bottom)
        .withAxisTitleStyle(if (isNightMode) SciChartContextConstants(context).TITLE_STYLE_NIGHT else SciChartContextConstants(context).TITLE_STYLE)
        .withTickLabelStyle(if (isNightMode) SciChartContextConstants(context).TICK_STYLE_NIGHT else SciChartContextConstants(context).TICK_STYLE)
        .withVisibleRangeLimit(visibleRange)
        .withLabelProvider(labelProvider)
        .withDrawMajorGridLines(false)
        .withDrawMajorTicks(false)
        .withDrawMinorTicks(false)
        .withAutoTicks(false)
        .withMajorDelta(SciChartConstants.DEFAULT_MAJOR_TICK_FREQUENCY)
        .withMinorDelta(SciChartConstants.DEFAULT_MINOR_TICK_FREQUENCY)
        .withDrawMajorBands(true)
        .withGrowBy(SciChartConstants.DEFAULT_RELATIVE_PADDING, SciChartConstants.DEFAULT_RELATIVE_PADDING)
        .apply {
            // Monthly charts get only the range limit, not a starting visible range. Every other
            // chart opens showing the whole limit, so it starts fully zoomed out.
            if (!isMonthlyChart) {
                this.withVisibleRange(visibleRange)
            }
        }
        .build()

/**
 * Creates the left alignedy axis for the chart.
 */
fun SciChartBuilder.createLeftNumericYAxis(context: Context, isNightMode: Boolean): NumericAxis =
    this.newNumericAxis()
        .withAxisAlignment(AxisAlignment.Left)
        .withAxisTitle(SciChartContextConstants(context).LEFT_Y_AXIS_TITLE)
        .withAxisTitleMargin(0, 0, SciChartConstants.DEFAULT_TITLE_MARGIN, 0)
        .withAxisTitleStyle(if(isNightMode) SciChartContextConstants(context).TITLE_STYLE_NIGHT else SciChartContextConstants(context).TITLE_STYLE)
        .withTickLabelStyle(if(isNightMode) SciChartContextConstants(context).TICK_STYLE_NIGHT else SciChartContextConstants(context).TICK_STYLE)
        .withVisibleRange(DoubleRange(SciChartConstants.MIN_VISIBLE_RANGE, SciChartConstants.MAX_VISIBLE_Y_RANGE))
        .withVisibleRangeLimit(DoubleRange(SciChartConstants.MIN_VISIBLE_RANGE, SciChartConstants.MAX_VISIBLE_Y_RANGE))
        .withLabelProvider(SciChartOrganLabelProvider(context))
        .withDrawMajorGridLines(true)
        .withDrawMajorTicks(false)
        .withDrawMinorTicks(false)
        .withDrawMajorBands(true)
        .withGrowBy(0.0, SciChartConstants.DEFAULT_RELATIVE_PADDING)
        .build()

/**
 * Creates the right alignedy axis for the chart.
 * This axis gets the id [SciChartConstants.Y_RIGHT_AXIS_ID].
 */
fun SciChartBuilder.createRightNumericYAxis(context: Context, isNightMode: Boolean): NumericAxis =
    this.newNumericAxis()
        .withAxisId(SciChartConstants.Y_RIGHT_AXIS_ID)
        .withAxisAlignment(AxisAlignment.Right)
        .withAxisTitle(SciChartContextConstants(context).RIGHT_Y_AXIS_TITLE)
        .withAxisTitleMargin(SciChartConstants.DEFAULT_TITLE_MARGIN, 0, 0, 0)
        .withAxisTitleStyle(if(isNightMode) SciChartContextConstants(context).TITLE_STYLE_NIGHT else SciChartContextConstants(context).TITLE_STYLE)
        .withTickLabelStyle(if(isNightMode) SciChartContextConstants(context).TICK_STYLE_NIGHT else SciChartContextConstants(context).TICK_STYLE)
        .withVisibleRange(DoubleRange(SciChartConstants.MIN_VISIBLE_RANGE, SciChartConstants.MAX_VISIBLE_Y_RANGE))
        .withVisibleRangeLimit(DoubleRange(SciChartConstants.MIN_VISIBLE_RANGE, SciChartConstants.MAX_VISIBLE_Y_RANGE))
        .withLabelProvider(SciChartPollenLabelProvider(context))
        .withDrawMajorGridLines(false)
        .withDrawMajorTicks(false)
        .withDrawMinorTicks(false)
        .withGrowBy(0.0, SciChartConstants.DEFAULT_RELATIVE_PADDING)
        .build()

/**
 * Creates a default data series with int values on the x axis and double values on the y axis.
 */
fun SciChartBuilder.createDefaultDataSeries(title: String = ""): XyDataSeries<Int, Double> =
    this.newXyDataSeries(Int::class.javaObjectType, Double::class.javaObjectType)
        .withSeriesName(title)
        .build()

/**
 * Creates a default data series with double values on the x axis and double values on the y axis.
 */
fun SciChartBuilder.createDoubleDataSeries(title: String = ""): XyDataSeries<Double, Double> =
    this.newXyDataSeries(Double::class.javaObjectType, Double::class.javaObjectType)
        .withSeriesName(title)
        .build()

/**
 * Creates a simply line series for the chart.
 */
fun SciChartBuilder.createLineSeries(
    context: Context,
    dataSeries: XyDataSeries<*, *>,
    @ColorRes colorId: Int,
    isVisible: Boolean = true,
    strokeThickness: Float = SciChartConstants.DEFAULT_LINE_SERIES_STROKE_THICKNESS
): FastLineRenderableSeries =
    this.newLineSeries()
        .withDataSeries(dataSeries)
        .withIsVisible(isVisible)
        .withStrokeStyle(
            ContextCompat.getColor(context, colorId),
            strokeThickness
        )
        .build()

/**
 * Creates a simply column series for the chart.
 */
fun SciChartBuilder.createColumnSeries(
    context: Context,
    dataSeries: XyDataSeries<*, *>,
    @ColorRes colorId: Int = R.color.secondary
): FastColumnRenderableSeries =
    this.newColumnSeries()
        .withDataSeries(dataSeries)
        .withFillColor(ContextCompat.getColor(context, colorId))
        .withStrokeStyle(
            ContextCompat.getColor(context, colorId),
            SciChartConstants.DEFAULT_COLUMN_STROKE_THICKNESS
        )
        .build()

/**
 * Creates a simple stacked column series for the chart
 */
fun SciChartBuilder.createStackedColumnSeries(
    context: Context,
    dataSeries: XyDataSeries<*, *>,
    @ColorRes colorId: Int = R.color.secondary
): StackedColumnRenderableSeries =
    this.newStackedColumn()
        .withDataSeries(dataSeries)
        .withFillColor(ContextCompat.getColor(context, colorId))
        .withStrokeStyle(
            ContextCompat.getColor(context, colorId),
            SciChartConstants.DEFAULT_COLUMN_STROKE_THICKNESS
        )
        .build()

/**
 * Starts the wave animation for a passed [XyRenderableSeriesBase]
 */
fun SciChartBuilder.startAnimationForColumnSeries(
    series: XyRenderableSeriesBase,
    duration: Long = SciChartConstants.WAVE_ANIMATION_DURATION,
    startDelay: Long = SciChartConstants.WAVE_ANIMATION_START_DELAY
) {
    // The animation starts as soon as this is called; startDelay and duration are in milliseconds
    // as the animator expects. The decelerating interpolator makes the wave slow down toward its
    // end.
    this.newAnimator(series)
        .withWaveTransformation()
        .withInterpolator(DecelerateInterpolator())
        .withDuration(duration)
        .withStartDelay(startDelay)
        .start()
}

/**
 * Creates a simply horizontal line as annotation for the chart.
 */
fun SciChartBuilder.xLine(
    context: Context,
    xStartPosition: Double = 0.0,
    xEndPosition: Double = 0.0,
    yStartPosition: Double = 0.0,
    yEndPosition: Double = 0.0,
    @ColorRes colorId: Int = R.color.chart_tile_background_color
): HorizontalLineAnnotation {
    // All four coordinates default to 0.0, so a call without positions gives a line at the origin.
    return this.newHorizontalLineAnnotation()
        .withPosition(xStartPosition, yStartPosition, xEndPosition, yEndPosition)
        .withStroke(SciChartConstants.HORIZONTAL_LINE_THICKNESS, ContextCompat.getColor(context, colorId))
        .build()
}

/**
 * Creates a simply vertical line as annotation for the chart.
 */
fun SciChartBuilder.yLine(
    context: Context,
    xStart: Double?
): VerticalLineAnnotation {
    // A null xStart puts the line at x = 0.0.
    return this.newVerticalLineAnnotation()
        .withPosition(xStart ?: 0.0, 0)
        .withStroke(SciChartConstants.VERTICAL_LINE_THICKNESS, ContextCompat.getColor(context, R.color.chart_line_grey))
        .build()
}

/**
 * Returns a modifier group of gestures for a scrollable chart
 */
fun SciChartBuilder.makeChartScrollable(): ModifierGroup {
    // Two modifiers share the x gestures. Axis dragging pans and is clipped to the visible range
    // limit, while zoom/pan works only in x and leaves the y extents alone. Both receive
    // already-handled events, so neither blocks the other. The inner build() calls return to the
    // group builder, and the last one builds the group.
    return this.newModifierGroup()
        .withXAxisDragModifier()
        .withReceiveHandledEvents(true)
        .withDragMode(AxisDragModifierBase.AxisDragMode.Pan)
        .withClipModeTargetX(ClipModeTarget.VisibleRangeLimit)
        .build()
        .withZoomPanModifier()
        .withReceiveHandledEvents(true)
        .withXyDirection(Direction2D.XDirection)
        .withZoomExtentsY(false)
        .withClipModeX(ClipMode.ClipAtExtents)
        .build()
        .build()
}

/**
 * Creates the point markers/point symbols for the line series data points
 */
fun SciChartBuilder.createRoundPointMarker(
    context: Context,
    useBigPoints: Boolean = false,
    isNightMode: Boolean
): EllipsePointMarker {
    // The chosen value is used for both width and height, so the marker is always a circle.
    val pointRadius = if (useBigPoints) {
        SciChartConstants.LINE_SERIES_POINT_RADIUS_BIGGER
    } else {
        SciChartConstants.LINE_SERIES_POINT_RADIUS
    }
    // The fill always uses the tile background colour. Only the stroke colour switches with night
    // mode, and the stroke width is fixed at 2.
    return this.newPointMarker(EllipsePointMarker())
        .withSize(pointRadius, pointRadius)
        .withFill(ContextCompat.getColor(context, R.color.chart_tile_background_color))
        .withStroke(
            ContextCompat.getColor(context, if (isNightMode) R.color.highlight_night else R.color.highlight),
            2f
        )
        .build()
}

/**
 * Creates a custom annotation for the passed position/offset with a VAS icon and/or a medicine icon.
 * If [vas] maps to [Vas.NOT_SPECIFIED], the VAS icon is made invisible
 * to keep all annotations in the chart at the same level.
 *
 * @param xPosition x value for the line series on the x axis
 * @param offset to the x value (xPosition). The total annotation gets created at the xPosition value - offset
 * @param xAxisId which x axis you want to add the annotations
 * @param yAxisId which y axis you want to add the annotations
 * @param vas value for the VAS rating (see [Vas] for all possible values)
 * @param medicineTaken if a user took medicine or not
 * @param nightModeExport tints both icons black
 */
fun SciChartBuilder.createVasAndMedicineAnnotation(
    context: Context,
    xPosition: Int,
    offset: Double,
    xAxisId: String,
    yAxisId: String,
    vas: Int,
    medicineTaken: Boolean,
    nightModeExport: Boolean = false
): CustomAnnotation {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    // Inflated with no parent and not attached. The layout's root layout_* attributes are
    // therefore ignored, and the view's only owner is the annotation built below.
    val annotationView: View = inflater.inflate(R.layout.view_chart_annotation, null, false)

    val vasValue = Vas.getVasValue(vas)
    when (vasValue) {
        Vas.NOT_SPECIFIED -> {
            // The nullable lookup means a layout without this view is skipped instead of throwing.
            val annotationViewVas = annotationView.findViewById<ImageView?>(R.id.chart_annotation_vas)

            // INVISIBLE rather than GONE keeps the VAS slot's space, so the medicine icon sits at
            // the same height in every annotation.
            annotationViewVas?.visibility = View.INVISIBLE
        }
        else -> {
            // Visibility is set explicitly in both branches, so the result does not depend on the
            // layout's default.
            val annotationViewVas = annotationView.findViewById<ImageView?>(R.id.chart_annotation_vas)

            annotationViewVas?.visibility = View.VISIBLE

            // The image comes from the mapped Vas entry, not from the raw int.
            annotationView.findViewById<ImageView?>(R.id.chart_annotation_vas)?.setImageResource(vasValue.annotationImageId)
        }
    }

    // Same nullable lookup, so a layout without the medicine icon is skipped.
    val annotationViewMedicine = annotationView.findViewById<ImageView?>(R.id.chart_annotation_medicine)

    annotationViewMedicine?.visibility = if (medicineTaken) {
        View.VISIBLE
    } else {
        // INVISIBLE keeps the annotation's size the same whether or not medicine was taken, so
        // neighbouring annotations stay aligned.
        View.INVISIBLE
    }

    // Tinting happens only for export. Otherwise the icons keep whatever tint the layout gives
    // them.
    if (nightModeExport) {
        // The VAS icon is tinted even when it is INVISIBLE, so it is ready if shown later.
        annotationView.findViewById<ImageView?>(R.id.chart_annotation_vas)?.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black))
        annotationView.findViewById<ImageView?>(R.id.chart_annotation_medicine)?.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black))
    }

    // The annotation is anchored at xPosition minus offset; for example, xPosition 5 with offset
    // 0.5 places it at 4.5. The y value is a constant, so all annotations share one height on the
    // axis given by yAxisId.
    return this.newCustomAnnotation()
        .withXAxisId(xAxisId)
        .withYAxisId(yAxisId)
        .withPosition(xPosition - offset, SciChartConstants.ANNOTATION_Y_VALUE)
        .withContent(annotationView)
        .build()
}
