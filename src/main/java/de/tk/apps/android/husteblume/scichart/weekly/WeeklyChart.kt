/*
 * Builds the weekly evaluation chart on a SciChart surface from a week of diary entries and
 * optional pollen data. Diary entries are converted into per-weekday organ exposures. Each organ
 * becomes one column series on the left y axis, and each day with data gets VAS and medicine
 * annotations. Pollen levels become line segments on the right y axis, split wherever a weekday
 * has no pollen value. In landscape all organ columns are stacked in one collection and shown
 * together; in portrait they are separate columns and only the chosen organ is visible. Series,
 * axes and annotations are all attached inside one update-suspended block at the end.
 */
package de.tk.apps.android.husteblume.scichart.weekly

import android.content.Context
import android.widget.LinearLayout

import com.scichart.charting.model.dataSeries.XyDataSeries
import com.scichart.charting.visuals.SciChartSurface
import com.scichart.charting.visuals.annotations.CustomAnnotation
import com.scichart.charting.visuals.renderableSeries.BaseColumnRenderableSeries
import com.scichart.charting.visuals.renderableSeries.FastLineRenderableSeries
import com.scichart.charting.visuals.renderableSeries.HorizontallyStackedColumnsCollection
import com.scichart.core.framework.UpdateSuspender
import com.scichart.data.model.DoubleRange
import com.scichart.extensions.builders.SciChartBuilder

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.model.PollenVisualisation
import de.tk.apps.android.husteblume.scichart.converters.convertForWeeklyAndMonthlyChart
import de.tk.apps.android.husteblume.scichart.formats.WeeklyXLabelProvider
import de.tk.apps.android.husteblume.scichart.general.SciChartConstants
import de.tk.apps.android.husteblume.scichart.general.SciChartUtility
import de.tk.apps.android.husteblume.scichart.general.createColumnSeries
import de.tk.apps.android.husteblume.scichart.general.createDefaultDataSeries
import de.tk.apps.android.husteblume.scichart.general.createDoubleDataSeries
import de.tk.apps.android.husteblume.scichart.general.createLeftNumericYAxis
import de.tk.apps.android.husteblume.scichart.general.createLineSeries
import de.tk.apps.android.husteblume.scichart.general.createNumericXAxis
import de.tk.apps.android.husteblume.scichart.general.createRightNumericYAxis
import de.tk.apps.android.husteblume.scichart.general.createRoundPointMarker
import de.tk.apps.android.husteblume.scichart.general.createStackedColumnSeries
import de.tk.apps.android.husteblume.scichart.general.createVasAndMedicineAnnotation
import de.tk.apps.android.husteblume.scichart.general.xLine
import de.tk.apps.android.husteblume.scichart.general.yLine

import java.util.Collections

object WeeklyChart {

    /**
     * Returns the column series keyed by organ, so the caller can reach each organ's series after
     * the chart is built; values are null wherever the builder returned no series.
     */
    fun initWeeklyEvaluationChart(
        chart_container: LinearLayout,
        surface: SciChartSurface,
        context: Context,
        initialType: Organs,
        diaryEntriesForWeek: List<DiaryEntry>,
        visualisationList: List<PollenVisualisation>?,
        isLandscapeChart: Boolean = false,
        isNightMode: Boolean
    ): MutableMap<Organs, BaseColumnRenderableSeries?> {
        // The setup must happen before the theme and axes, because every later factory call goes
        // through this builder.
        val builder = SciChartUtility.setupSciChart(context, chart_container, surface)

        if (isNightMode) {
            surface.theme = R.style.SciChart_Theme_Night
        } else {
            surface.theme = R.style.SciChart_Theme
        }

        // The x values used below are WeekDays.dayOfWeek numbers 1 to 7, so the visible range and
        // label provider work on that scale.
        val axis = builder.createNumericXAxis(
            context,
            DoubleRange(
                SciChartConstants.WEEKLY_MIN_VISIBLE_RANGE,
                SciChartConstants.WEEKLY_MAX_VISIBLE_X_RANGE
            ),
            WeeklyXLabelProvider(context), false, isNightMode
        )
        val leftYAxis = builder.createLeftNumericYAxis(context, isNightMode)
        val rightYAxis = builder.createRightNumericYAxis(context, isNightMode)

        // Yields at most one exposure record per weekday as used here, since find takes only the
        // first match for each day.
        val organExposureList = convertForWeeklyAndMonthlyChart(diaryEntriesForWeek)
        val columnSeriesList: MutableList<BaseColumnRenderableSeries?> = ArrayList()
        val columnSeries = mutableMapOf<Organs, BaseColumnRenderableSeries?>()

        //Stacked column series
        val stackedColumnsSeries = HorizontallyStackedColumnsCollection()

        // Reused across the organ loop; it holds the series for the organ currently being built
        // before it is stored in the map.
        var baseColumnRenderableSeries: BaseColumnRenderableSeries? = null
        val annotations: MutableList<CustomAnnotation> = ArrayList()

        // One data series per organ, each walking all seven weekdays.
        for (organ in Organs.values()) {
            val dataSeries = builder.createDoubleDataSeries()

            for (weekDay in WeekDays.values()) {
                val organExposure = organExposureList.find { it.weekDay == weekDay }

                // Days with no diary data get an explicit 0.0 point. A day that has data but no
                // level for this organ gets no point at all.
                if (organExposure == null) {
                    dataSeries?.append(weekDay.dayOfWeek.toDouble(), 0.0)
                } else {
                    val levels = organExposure.exposuresPerOrgan

                    // Annotations are created inside the organ loop, so one is built for each
                    // organ that has a level on that day.
                    for ((exposureOrgan, value) in levels) {
                        if (exposureOrgan == organ && organExposure.weekDay != null) {
                            dataSeries?.append(
                                organExposure.weekDay.dayOfWeek.toDouble(),
                                value?.displayLevel ?: 0.0
                            )

                            // The annotation's x offset depends on orientation; the constants'
                            // values are taken as they stand.
                            val annoX = if (!isLandscapeChart) SciChartConstants.ANNOTATION_X_OFFSET_PORTRAIT
                            else SciChartConstants.ANNOTATION_X_OFFSET_LANDSCAPE

                            val annotation = builder.createVasAndMedicineAnnotation(
                                context,
                                organExposure.weekDay.dayOfWeek,
                                annoX,
                                axis?.axisId ?: "",
                                leftYAxis?.axisId ?: "",
                                organExposure.vas ?: 0,
                                organExposure.medicineTaken
                            )
                            Collections.addAll(annotations, annotation)
                        }
                    }
                }
            }

            //set up render column series
            if (isLandscapeChart) {
                // Portrait and landscape use the same palette per organ, switching only between
                // the day and night colour resources.
                val color: Int = when (organ) {
                    Organs.EYE -> if (isNightMode) R.color.chart_eye_exposure_blue_night else R.color.chart_eye_exposure_blue
                    Organs.NOSE -> if (isNightMode) R.color.chart_nose_exposure_blue_night else R.color.chart_nose_exposure_blue
                    Organs.LUNG -> if (isNightMode) R.color.chart_lung_exposure_blue_night else R.color.chart_lung_exposure_blue
                }
                // The stacked series is added to the shared collection only if the builder
                // returned one, because of the safe call before apply.
                baseColumnRenderableSeries = builder.createStackedColumnSeries(
                    context,
                    dataSeries,
                    color
                )?.apply {
                    stackedColumnsSeries.add(this)
                }
            } else {
                val color: Int = when (organ) {
                    Organs.EYE -> if (isNightMode) R.color.chart_eye_exposure_blue_night else R.color.chart_eye_exposure_blue
                    Organs.NOSE -> if (isNightMode) R.color.chart_nose_exposure_blue_night else R.color.chart_nose_exposure_blue
                    Organs.LUNG -> if (isNightMode) R.color.chart_lung_exposure_blue_night else R.color.chart_lung_exposure_blue
                }
                // Portrait columns stay separate and are added to the surface one by one later.
                baseColumnRenderableSeries = builder.createColumnSeries(
                    context,
                    dataSeries,
                    color
                )
            }

            // Binds the columns to the bottom axis and the left y axis. If an axis is null, its id
            // is null here.
            baseColumnRenderableSeries?.xAxisId = axis?.axisId
            baseColumnRenderableSeries?.yAxisId = leftYAxis?.axisId

            columnSeries[organ] = baseColumnRenderableSeries

            // Stacked landscape columns are all shown; in portrait, only the series matching
            // initialType starts visible. For example, with initialType NOSE, the EYE and LUNG
            // series are hidden.
            if(isLandscapeChart){
                baseColumnRenderableSeries?.isVisible = true
            }else{
                baseColumnRenderableSeries?.isVisible = organ == initialType
            }

            columnSeriesList.add(baseColumnRenderableSeries)
        }

        // The pollen lines share the x axis but use the right y axis, so their scale is
        // independent of the organ columns. A null visualisation list yields no lines.
        val pollenSeriesList = buildListOfSeriesForPollenExposure(
            context, builder,
            axis?.axisId, rightYAxis?.axisId,
            visualisationList ?: emptyList(), isLandscapeChart, isNightMode
        )

        // The line colour follows the night mode setting, like every other colour in this method.
        var queryCenterLineColor = R.color.chart_tile_background_color

        if (isNightMode) queryCenterLineColor = R.color.chart_tile_background_color_night

        // UpdateSuspender defers redrawing until the block finishes, so the many additions below
        // render once.
        UpdateSuspender.using(surface) {
            if(isLandscapeChart){
                // In landscape only the collection is added; the individual organ series reach the
                // surface through it.
                Collections.addAll(surface.renderableSeries, stackedColumnsSeries)
            }else{
                for (series in columnSeries.values) Collections.addAll(
                    surface.renderableSeries,
                    series
                )
            }

            // Pollen lines are added after the columns, so they come later in the renderable
            // series list.
            for (series in pollenSeriesList) Collections.addAll(surface.renderableSeries, series)

            Collections.addAll(surface.xAxes, axis)
            Collections.addAll(surface.yAxes, leftYAxis, rightYAxis)
            // Both xLine annotations use the same x arguments (.02 to 3.98) and differ only in the
            // paired values 5.0 and 5.75.
            Collections.addAll(
                surface.annotations,
                builder.xLine(context, .02, 3.98, 5.0, 5.0, queryCenterLineColor),
                builder.xLine(context, .02, 3.98, 5.75, 5.75, queryCenterLineColor)
            )

            //Add y lines in landscape chart
            if(isLandscapeChart){
                // x runs from 1 to 6, each shifted by VERTICAL_LINE_ANNOTATION_OFFSET, which gives
                // six lines against the seven day positions 1 to 7.
                for (x in 1..6){
                    Collections.addAll(
                        surface.annotations,
                        builder.yLine(context, (x + SciChartConstants.VERTICAL_LINE_ANNOTATION_OFFSET).toDouble())
                    )
                }
            }

            // The VAS and medicine annotations are added last, after the grid lines.
            for (annotation in annotations) Collections.addAll(surface.annotations, annotation)
        }

        return columnSeries
    }

    /**
     * Splits the week's pollen levels into separate line series at each weekday with no pollen
     * entry, so no line bridges a gap. For example, data on Monday, Tuesday and Thursday gives two
     * series: x 1–2 and x 4.
     */
    private fun buildListOfSeriesForPollenExposure(
        context: Context,
        builder: SciChartBuilder,
        xAxisId: String?,
        yAxisId: String?,
        pollenList: List<PollenVisualisation>,
        isLandscape: Boolean,
        isNightMode: Boolean
    ): List<FastLineRenderableSeries?> {
        // Only used to check that the list is non-empty; an empty list returns an empty result
        // without creating any series.
        val time = pollenList.firstOrNull()?.date
        var currentSeries: XyDataSeries<Int, Double>? = null
        var seriesToDraw: FastLineRenderableSeries? = null
        val seriesList: MutableList<FastLineRenderableSeries?> = ArrayList()

        time?.let { date ->
            currentSeries = builder.createDefaultDataSeries()

            for (weekDay in WeekDays.values()) {
                val element = pollenList.find { it.weekDay == weekDay }

                // A missing day closes the current segment.
                if (element == null) {
                    // The hasValues check stops several missing days in a row from emitting empty
                    // series.
                    if (currentSeries?.hasValues == true) {
                        seriesToDraw =
                            builder.createLineSeries(
                                context,
                                currentSeries!!,
                                if (isNightMode) R.color.highlight_night else R.color.highlight
                            ).apply {
                                pointMarker =
                                    builder.createRoundPointMarker(
                                        context,
                                        isLandscape,
                                        isNightMode
                                    )
                            }
                        seriesToDraw?.xAxisId = xAxisId
                        seriesToDraw?.yAxisId = yAxisId
                        seriesList.add(seriesToDraw)
                        // A fresh data series starts the next segment.
                        currentSeries = builder.createDefaultDataSeries()
                    }
                } else {
                    // If an entry exists but its weekday or level is null, nothing is appended and
                    // the segment is not broken.
                    element.weekDay?.let { weekday -> element.level?.let {
                        currentSeries?.append(weekday.dayOfWeek,
                            it.displayLevel)
                    } }
                }
            }

            // Flushes the segment still open after Sunday, such as one that runs through the end
            // of the week.
            if (currentSeries?.hasValues == true) {
                seriesToDraw =
                    builder.createLineSeries(
                        context,
                        currentSeries!!,
                        if (isNightMode) R.color.highlight_night else R.color.highlight
                    ).apply {
                        pointMarker = builder.createRoundPointMarker(context, isLandscape, isNightMode)
                    }
                seriesToDraw?.xAxisId = xAxisId
                seriesToDraw?.yAxisId = yAxisId
                seriesList.add(seriesToDraw)
            }
        }
        // Each element carries the highlight colour and a round point marker, bound to the given
        // axis ids.
        return seriesList
    }
}
