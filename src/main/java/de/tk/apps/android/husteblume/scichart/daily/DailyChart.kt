/*
 * Draws one diary entry's day as a SciChart chart. The eye, nose and lung symptom levels become
 * column series at x positions 1, 2 and 3. The pollen level becomes a flat line on its own
 * right-hand y axis. The single method prepares the surface, applies a day or night theme, builds
 * the axes and series, and attaches everything inside one UpdateSuspender block so the surface is
 * not updated while it is half built. It returns each organ's column series, whose visibility has
 * already been set from the selected organs.
 */
package de.tk.apps.android.husteblume.scichart.daily

import android.content.Context
import android.widget.LinearLayout
import com.scichart.charting.model.dataSeries.XyDataSeries
import com.scichart.charting.visuals.SciChartSurface
import com.scichart.charting.visuals.renderableSeries.FastColumnRenderableSeries
import com.scichart.core.framework.UpdateSuspender
import com.scichart.data.model.DoubleRange
import com.scichart.extensions.builders.SciChartBuilder
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.model.PollenVisualisation
import de.tk.apps.android.husteblume.scichart.converters.convertForDailyChart
import de.tk.apps.android.husteblume.scichart.formats.SciChartDailyXLabelProvider
import de.tk.apps.android.husteblume.scichart.general.SciChartConstants
import de.tk.apps.android.husteblume.scichart.general.SciChartUtility
import de.tk.apps.android.husteblume.scichart.general.createColumnSeries
import de.tk.apps.android.husteblume.scichart.general.createDefaultDataSeries
import de.tk.apps.android.husteblume.scichart.general.createLeftNumericYAxis
import de.tk.apps.android.husteblume.scichart.general.createLineSeries
import de.tk.apps.android.husteblume.scichart.general.createNumericXAxis
import de.tk.apps.android.husteblume.scichart.general.createRightNumericYAxis
import de.tk.apps.android.husteblume.scichart.general.xLine
import java.util.Collections

/**
 *    This file is for the daily chart diagram which shows the symptoms and pollen level of a given entry.
 */

object DailyChart {

    /**
     * Only EYE, NOSE and LUNG get a key in the returned map, so any other Organs value has no
     * entry. A value can still be null if the builder extension returned no series for that organ.
     */
    fun initDailySciChart(
        chart_container: LinearLayout,
        surface: SciChartSurface,
        context: Context,
        diaryEntry: DiaryEntry,
        pollenVisualisation: PollenVisualisation?,
        selectedOrgans: Set<Organs>,
        isNightMode: Boolean
    ): Map<Organs, FastColumnRenderableSeries?> {

        // The builder returned here is the receiver for every axis, series and annotation factory
        // call below, so it must be created first.
        val sciChartBuilder: SciChartBuilder = SciChartUtility.setupSciChart(context, chart_container, surface)

        if (isNightMode) {
            surface.setTheme(R.style.SciChart_Theme_Night)
        } else {
            surface.setTheme(R.style.SciChart_Theme)
        }

        // create the xAxis with the daily label provider
        val xAxis = sciChartBuilder.createNumericXAxis(
            context,
            DoubleRange(SciChartConstants.MIN_VISIBLE_RANGE, SciChartConstants.DAILY_MAX_VISIBLE_X_RANGE),
            SciChartDailyXLabelProvider(context),
            false,
            isNightMode
        )

        // create yAxes
        val eyeLessNoseRightYAxis = sciChartBuilder.createLeftNumericYAxis(context, isNightMode)
        // The column series are given no axis ids in this method, while the pollen line is bound
        // explicitly to this right-hand axis further down.
        val pollenLevelRightYAxis = sciChartBuilder.createRightNumericYAxis(context, isNightMode)

        // create dataseries for each chart
        val eyeDataSet = sciChartBuilder.createDefaultDataSeries()
        val noseDataSet = sciChartBuilder.createDefaultDataSeries()
        val lungDataSet = sciChartBuilder.createDefaultDataSeries()

        // parse all exposures of diaryEntry
        val convertedInput = diaryEntry.convertForDailyChart()

        // add symptom levels from diaryentry at the given x position
        convertedInput[Organs.EYE]?.let { eyeDataSet?.append(1, it.displayLevel) }
        // A value is appended only when the converted entry has that organ. A missing organ leaves
        // its series empty, so no column appears at its x position, but the series is still added
        // to the surface.
        if (convertedInput[Organs.NOSE] != null) {
            noseDataSet?.append(2, convertedInput[Organs.NOSE]?.displayLevel)
        }
        if (convertedInput[Organs.LUNG] != null) {
            lungDataSet?.append(3, convertedInput[Organs.LUNG]?.displayLevel)
        }

        // create rendered series
        val eyeRenderedSeries =
            sciChartBuilder.createColumnSeries(
                context,
                eyeDataSet,
                if(isNightMode) R.color.chart_eye_exposure_blue_night else R.color.chart_eye_exposure_blue
            )
        // Each column series gets the same fixed width so the three bars at x 1, 2 and 3 look
        // alike.
        eyeRenderedSeries?.dataPointWidth = SciChartConstants.DAILY_DATA_POINT_WIDTH
        val noseRenderedSeries =
            sciChartBuilder.createColumnSeries(
                context,
                noseDataSet,
                if(isNightMode) R.color.chart_nose_exposure_blue_night else R.color.chart_nose_exposure_blue
            )
        noseRenderedSeries?.dataPointWidth = SciChartConstants.DAILY_DATA_POINT_WIDTH
        val lungRenderedSeries =
            sciChartBuilder.createColumnSeries(
                context,
                lungDataSet,
                if (isNightMode) R.color.chart_lung_exposure_blue_night else R.color.chart_lung_exposure_blue
            )
        lungRenderedSeries?.dataPointWidth = SciChartConstants.DAILY_DATA_POINT_WIDTH


        // hide series child views if necessary
        val renderedSeriesPerOrgan = mutableMapOf<Organs, FastColumnRenderableSeries?>()
        // Iterating over all enum values, rather than over selectedOrgans, means every shown
        // column gets its visibility set explicitly, whether shown or hidden.
        for (organ in Organs.values()) {
            when (organ) {
                Organs.EYE -> {
                    renderedSeriesPerOrgan[organ] = eyeRenderedSeries
                }
                Organs.NOSE -> {
                    renderedSeriesPerOrgan[organ] = noseRenderedSeries
                }
                Organs.LUNG -> {
                    renderedSeriesPerOrgan[organ] = lungRenderedSeries
                }
                else -> {
                    // no case for other organs
                }
            }
            // For example, selectedOrgans = {EYE} leaves the eye column visible and hides nose and
            // lung. For organs without a map entry, the lookup yields null and the safe call does
            // nothing.
            renderedSeriesPerOrgan[organ]?.isVisible = selectedOrgans.contains(organ)
        }

        // create pollen dataset
        val pollenDataSet: XyDataSeries<Int, Double> =
            sciChartBuilder.createDefaultDataSeries(context.getString(R.string.evaluation_legend_pollen))
        // With no pollenVisualisation, or a null level, the pollen series stays empty and no line
        // is drawn.
        if (pollenVisualisation?.level != null) {
            // Two points with the same y value, at x 0 and x 4, produce a horizontal line that
            // spans past the columns at 1 to 3 on both sides. For example, a display level of 2
            // gives the points (0, 2) and (4, 2).
            pollenDataSet?.append(0, pollenVisualisation.level!!.displayLevel)
            pollenDataSet?.append(4, pollenVisualisation.level!!.displayLevel)
        }
  
        val pollenRenderedSeries =
            sciChartBuilder.createLineSeries(
                context,
                pollenDataSet,
                if (isNightMode) R.color.highlight_night else R.color.highlight,
                true,
                SciChartConstants.POLLEN_EXPOSURE_STROKE_THICKNESS
            )
        // Binding to the axis ids makes the pollen line use the right-hand pollen axis instead of
        // the left symptom axis.
        pollenRenderedSeries?.xAxisId = xAxis?.axisId
        pollenRenderedSeries?.yAxisId = pollenLevelRightYAxis?.axisId

        // This colour resource is passed to both xLine annotations added in the suspended block,
        // so they follow the current theme.
        val tileBackgroundColor = if (isNightMode) R.color.chart_tile_background_color_night else R.color.chart_tile_background_color

        // set up axis and series
        UpdateSuspender.using(surface) {
            // add series
            Collections.addAll(
                surface.renderableSeries,
                eyeRenderedSeries,
                noseRenderedSeries,
                lungRenderedSeries,
                pollenRenderedSeries
            )

            // add x-Axis
            Collections.addAll(
                surface.xAxes,
                xAxis
            )

            // add y-Axes
            Collections.addAll(
                surface.yAxes,
                eyeLessNoseRightYAxis,
                pollenLevelRightYAxis
            )

            // add annotations
            Collections.addAll(
                surface.annotations,
                sciChartBuilder.xLine(
                    context,
                    0.02,
                    3.98,
                    5.0,
                    5.0,
                    tileBackgroundColor
                ),
                sciChartBuilder.xLine(
                    context,
                    0.02,
                    3.98,
                    5.75,
                    5.75,
                    tileBackgroundColor
                )
            )
        }

        // The caller receives the same series instances that were added to the surface, so
        // changing their visibility through this map affects the drawn chart.
        return renderedSeriesPerOrgan
    }
}
