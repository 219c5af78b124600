/*
 * Builds a scrollable SciChart chart of one month of diary data: one column series of daily
 * exposure levels per organ, plus pollen-level line series on a second Y axis.
 * initMonthlyEvaluationChart converts the diary entries and fills each organ's series day by day.
 * In landscape the columns go into a horizontally stacked collection, which also gets VAS and
 * medicine annotations; otherwise each column series is added to the surface on its own.
 * buildListOfSeriesForPollenExposure splits the pollen data into separate line series wherever a
 * day has no entry. All series, axes and annotations are attached inside one UpdateSuspender
 * block, and the organ-to-series map is returned to the caller.
 */
package de.tk.apps.android.husteblume.scichart.monthly

import android.content.Context
import android.widget.LinearLayout

import com.scichart.charting.visuals.SciChartSurface
import com.scichart.charting.visuals.annotations.CustomAnnotation
import com.scichart.charting.visuals.axes.AutoRange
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
import de.tk.apps.android.husteblume.scichart.formats.MonthlyXLabelProvider
import de.tk.apps.android.husteblume.scichart.general.SciChartConstants
import de.tk.apps.android.husteblume.scichart.general.SciChartUtility
import de.tk.apps.android.husteblume.scichart.general.createNumericXAxis
import de.tk.apps.android.husteblume.scichart.general.createLeftNumericYAxis
import de.tk.apps.android.husteblume.scichart.general.createRightNumericYAxis
import de.tk.apps.android.husteblume.scichart.general.createDefaultDataSeries
import de.tk.apps.android.husteblume.scichart.general.createStackedColumnSeries
import de.tk.apps.android.husteblume.scichart.general.createColumnSeries
import de.tk.apps.android.husteblume.scichart.general.createVasAndMedicineAnnotation
import de.tk.apps.android.husteblume.scichart.general.createLineSeries
import de.tk.apps.android.husteblume.scichart.general.createRoundPointMarker
import de.tk.apps.android.husteblume.scichart.general.xLine
import de.tk.apps.android.husteblume.scichart.general.yLine
import de.tk.apps.android.husteblume.scichart.general.makeChartScrollable
import de.tk.apps.android.husteblume.utility.DateUtility

import org.joda.time.DateTime

/**
 * Has no fields, so nothing is kept between calls; the surface passed in holds all chart state.
 */
object MonthlyChart {

    /**
     * Creates the monthly chart for the monthly evaluation.
     * The given diaryEntries should contain data of the whole month.
     */
    fun initMonthlyEvaluationChart(
        chart_container: LinearLayout,
        surface: SciChartSurface,
        context: Context,
        selectedOrgans: Set<Organs>,
        monthlyDiaryEntries: List<DiaryEntry>,
        visualisationList: List<PollenVisualisation>?,
        daysInMonth: Int,
        isLandscapeChart: Boolean = false,
        isExport: Boolean = false,
        isNightMode: Boolean,
        annotationOffset: Double = SciChartConstants.VERTICAL_LINE_ANNOTATION_OFFSET
    ): Map<Organs, BaseColumnRenderableSeries> {
        // The builder returned here creates every axis, series and annotation below, so it must
        // exist before anything else is built.
        val sciChartBuilder = SciChartUtility.setupSciChart(context, chart_container, surface)

        // Set the SciChart theme
        surface.theme = when {
            // Export is checked first, so an export in night mode still gets the export theme.
            isExport -> R.style.SciChart_Export_Theme
            isNightMode -> R.style.SciChart_Theme_Night
            else -> R.style.SciChart_Theme
        }

        // Visible X range ends one unit past the last day; a 30-day month gives an upper bound of
        // 31.0.
        val visibleRange = DoubleRange(SciChartConstants.MONTHLY_MIN_VISIBLE_RANGE, daysInMonth + 1.0)
        val xAxis =
            sciChartBuilder.createNumericXAxis(
                context,
                visibleRange,
                MonthlyXLabelProvider(context, isExport),
                true,
                isNightMode
            )
        // Left axis takes the organ columns; the right axis (yAxis2) takes the pollen lines.
        val yAxis = sciChartBuilder.createLeftNumericYAxis(context, isNightMode)
        val yAxis2 = sciChartBuilder.createRightNumericYAxis(context, isNightMode)

        // Never keeps the fixed range above for the interactive chart; export lets the axis fit
        // the data instead.
        xAxis?.autoRange = if (isExport) AutoRange.Always else AutoRange.Never

        // preparing data for the data series
        val processedDataForRendering = convertForWeeklyAndMonthlyChart(monthlyDiaryEntries)
        val seriesList: MutableList<BaseColumnRenderableSeries> = ArrayList()
        val mapOfUsedSeries = mutableMapOf<Organs, BaseColumnRenderableSeries>()
        // Only created in landscape; in portrait it stays null and the columns are added to the
        // surface one by one.
        var mStackedColumnsCollection: HorizontallyStackedColumnsCollection? = null

        if (isLandscapeChart)
            mStackedColumnsCollection = HorizontallyStackedColumnsCollection()


        // creating the data series
        val arrayOfVerticalAnnotations = ArrayList<CustomAnnotation>()
        // Every Organs value gets a series, selected or not; selection only changes visibility or
        // opacity further down.
        Organs.values().forEach { organ ->
                val series = sciChartBuilder.createDefaultDataSeries()

                // Days run 1 to daysInMonth. Only the first converted entry whose day-of-month
                // equals i is used, and only the day number is compared, not the month.
                for (i in 1..daysInMonth) {
                    val exposuresForDay = processedDataForRendering.firstOrNull {
                        it.day?.dayOfMonth == i
                    }

                    // value for data series
                    if (exposuresForDay != null) {
                        // The map mapValues returns is thrown away; the lambda runs only so that
                        // the entry for the current organ appends its point. If the organ has no
                        // key that day, the day gets no point in this series.
                        exposuresForDay.exposuresPerOrgan.mapValues { data ->
                            // for filtering the specific data for the corresponding organ
                            if (data.key == organ) {
                                val day = exposuresForDay.day

                                if (day != null) {
                                    // A null exposure value is plotted as 0.0.
                                    val level = data.value?.displayLevel ?: 0.0
                                    series?.append(day.dayOfMonth, level)

                                    // generate VAS and medicine annotations
                                    if (isLandscapeChart) {
                                        // Landscape only: one annotation is built for each
                                        // matching organ entry, placed at the day number. Export
                                        // uses a different X offset.
                                        val xCoordinate = day.dayOfMonth
                                        val xOffset = if (isExport) {
                                            SciChartConstants.ANNOTATION_X_OFFSET_LANDSCAPE_EXPORT
                                        } else {
                                            SciChartConstants.ANNOTATION_X_OFFSET_LANDSCAPE
                                        }
                                        // Empty strings stand in when an axis is null, and VAS
                                        // defaults to 0. The last flag is true only when the chart
                                        // is both night mode and export.
                                        val verticalLineAnnotation = sciChartBuilder.createVasAndMedicineAnnotation(
                                            context,
                                            xCoordinate,
                                            xOffset,
                                            xAxis?.axisId ?: "",
                                            yAxis?.axisId ?: "",
                                            exposuresForDay.vas ?: 0,
                                            exposuresForDay.medicineTaken,
                                            isNightMode && isExport
                                        )

                                        arrayOfVerticalAnnotations.add(verticalLineAnnotation)
                                    }
                                }
                            }
                        }
                    } else {
                        // Days without a diary entry are plotted as 0.0, so gaps show as empty
                        // columns.
                        series?.append(i, 0.0)
                    }
                }

                // fixing the series order by adding them already sorted to the seriesList
                val columnSeries = if (isLandscapeChart) {
                    // The when must cover every Organs value; adding a new organ will not compile
                    // until a colour branch is added for it here and at the portrait branch.
                    val color = when (organ) {
                        Organs.LUNG -> if (isNightMode) R.color.chart_lung_exposure_blue_night else R.color.chart_lung_exposure_blue
                        Organs.EYE -> if (isNightMode) R.color.chart_eye_exposure_blue_night else R.color.chart_eye_exposure_blue
                        Organs.NOSE -> if (isNightMode) R.color.chart_nose_exposure_blue_night else R.color.chart_nose_exposure_blue
                    }

                    // Each stacked series joins the collection in Organs.values() order, which
                    // sets its position within a day's group.
                    sciChartBuilder.createStackedColumnSeries(context, series, color).also {
                        mStackedColumnsCollection?.add(it)
                    }
                } else {
                    val color = when (organ) {
                        Organs.LUNG -> if (isNightMode) R.color.chart_lung_exposure_blue_night else R.color.chart_lung_exposure_blue
                        Organs.EYE -> if (isNightMode) R.color.chart_eye_exposure_blue_night else R.color.chart_eye_exposure_blue
                        Organs.NOSE -> if (isNightMode) R.color.chart_nose_exposure_blue_night else R.color.chart_nose_exposure_blue
                    }

                    sciChartBuilder.createColumnSeries(
                        context,
                        series,
                        color,
                    )
                }

                // Set explicit X / Y Axis
                columnSeries.xAxisId = xAxis?.axisId
                // All organ columns share the X axis and the left Y axis.
                columnSeries.yAxisId = yAxis?.axisId

                // Set map of used series
                mapOfUsedSeries[organ] = columnSeries

                // mark the series as visible or not - depending on the current organ selection
                if (isExport) {
                    // Export keeps every series but makes unselected organs fully transparent. The
                    // interactive landscape chart shows all organs whatever the selection.
                    columnSeries.opacity = if (selectedOrgans.contains(organ)) 1f else 0f
                } else {
                    columnSeries.isVisible = selectedOrgans.contains(organ) || isLandscapeChart
                }

                seriesList.add(columnSeries)
            }

        // creating the pollen series
        val listOfPollenDataSeries = buildListOfSeriesForPollenExposure(
            context,
            sciChartBuilder,
            xAxis?.axisId,
            yAxis2?.axisId,
            visualisationList ?: emptyList(),
            isLandscapeChart,
            isNightMode
        )

        // Export tiles are white so they match the export theme chosen above.
        val tileColor =
            if (isExport) {
                R.color.white
            } else if (isNightMode) {
                R.color.chart_tile_background_color_night
            } else {
                R.color.chart_tile_background_color
            }

        // start the chart rendering
        val xLineStartX = if (isExport) {
            // Export shifts the tile lines right by annotationOffset and stretches them past the
            // last day; a 31-day month ends at 31 + 1 + 0.98 = 32.98. The interactive chart always
            // ends at 3.98.
            0.02 + annotationOffset
        } else {
            0.02
        }

        val xLineEndX = if (isExport) {
            daysInMonth + 1.0 + 0.98
        } else {
            3.98
        }

        // Changes made inside this block are held back until it finishes, so the surface is not
        // updated for each single add.
        UpdateSuspender.using(surface) {
            if (isLandscapeChart) {
                // Landscape adds only the collection, because its column series are already inside
                // it.
                surface.renderableSeries.add(mStackedColumnsCollection)
            } else {
                // mutableMapOf keeps insertion order, so columns are added in Organs.values()
                // order.
                for (series in mapOfUsedSeries.values) {
                    surface.renderableSeries.add(series)
                }
            }

            for (series in listOfPollenDataSeries) {
                surface.renderableSeries.add(series)
            }

            surface.xAxes.add(xAxis)
            surface.yAxes.add(yAxis)
            surface.yAxes.add(yAxis2)
            surface.annotations.add(
                sciChartBuilder.xLine(
                    context,
                    xLineStartX,
                    xLineEndX,
                    5.0,
                    5.0,
                    tileColor
                )
            ) // horizontal line on top of Tile
            // Second tile line, with the same span and colour, at 5.75 instead of 5.0.
            surface.annotations.add(
                sciChartBuilder.xLine(
                    context,
                    xLineStartX,
                    xLineEndX,
                    5.75,
                    5.75,
                    tileColor
                )
            ) // horizontal line on top of Tile

            // draw the vertical lines if it's landscape chart and not export
            if (isLandscapeChart && !isExport) {
                // One vertical grid line per day at annotationOffset + day, so day 3 is at
                // annotationOffset + 3.
                val maxDaysForGrid = daysInMonth
                for (i in 1..maxDaysForGrid) {
                    val xOffset = annotationOffset + i
                    val verticalLine = sciChartBuilder.yLine(context, xOffset)

                    surface.annotations.add(verticalLine)
                }
            }
            // VAS and medicine annotations are only filled in landscape, so in portrait this loop
            // adds nothing.
            for (element in arrayOfVerticalAnnotations) {
                surface.annotations.add(element)
            }

            // The scroll modifier is added in every mode, export included.
            surface.chartModifiers.add(sciChartBuilder.makeChartScrollable())
        }

        // The map always holds one entry per organ, whether or not it is selected.
        return mapOfUsedSeries
    }



    /*
     * method for creating the pollen graph
     */

    private fun buildListOfSeriesForPollenExposure(
        context: Context,
        sciChartBuilder: SciChartBuilder,
        xAxisId: String?,
        yAxisId: String?,
        pollenList: List<PollenVisualisation>,
        isLandscape: Boolean,
        isNightMode: Boolean
    ): List<FastLineRenderableSeries> {
        // Each entry is one unbroken run of days with pollen data.
        val mutableListOfPollenSeries = mutableListOf<FastLineRenderableSeries>()
        // The month comes from the first pollen entry; an empty list or a null date there returns
        // an empty list.
        val date = pollenList.firstOrNull()?.date

        if (date != null) {
            // Joda's dayOfMonth property gives the first and the last day of that month.
            val firstMonthDate = date.dayOfMonth().withMinimumValue()
            val endMonthDate = date.dayOfMonth().withMaximumValue()

            var dataSeries = sciChartBuilder.createDefaultDataSeries()

            // grouping values
            var currentDate: DateTime = firstMonthDate

            // Steps one day at a time and stops once plusDays crosses into the next month, so
            // every calendar day of the month is visited exactly once.
            while (currentDate.monthOfYear == endMonthDate.monthOfYear) {

                // Check if there is a pollen entry for the given day
                val pollenForCurrentDay = pollenList.firstOrNull {
                    DateUtility.areDatesEqual(it.date, currentDate)
                }

                if (pollenForCurrentDay != null) {
                    // An entry with a null date or level adds no point, but it does not end the
                    // current run either.
                    if (pollenForCurrentDay.date != null && pollenForCurrentDay.level != null) {
                        dataSeries?.append(pollenForCurrentDay.date.dayOfMonth, pollenForCurrentDay.level.displayLevel)
                    }
                } else {
                    // A pollen dataSeries group ended -> Check if the dataSeries group has any data
                    if (dataSeries != null && dataSeries.hasValues) {
                        // There is actual data -> Create series and add to return list
                        val color = if (isNightMode) R.color.highlight_night else R.color.highlight
                        val fastLineSeries = sciChartBuilder.createLineSeries(
                            context,
                            dataSeries,
                            color
                        )

                        fastLineSeries.pointMarker = sciChartBuilder.createRoundPointMarker(context, isLandscape, isNightMode)
                        fastLineSeries.xAxisId = xAxisId
                        fastLineSeries.yAxisId = yAxisId
                        mutableListOfPollenSeries.add(fastLineSeries)

                        // Create a new data series
                        dataSeries = sciChartBuilder.createDefaultDataSeries()
                    }
                }

                currentDate = currentDate.plusDays(1)
            }

            // add the last created dataSeries
            if (dataSeries != null && dataSeries.hasValues) {
                val color = if (isNightMode) R.color.highlight_night else R.color.highlight

                val fastLineSeries = sciChartBuilder.createLineSeries(
                    context,
                    dataSeries,
                    color
                )
                fastLineSeries.pointMarker = sciChartBuilder.createRoundPointMarker(context, isLandscape, isNightMode)
                fastLineSeries.xAxisId = xAxisId
                fastLineSeries.yAxisId = yAxisId

                mutableListOfPollenSeries.add(fastLineSeries)
            }
        }

        // Series are in date order, from the earliest run to the latest.
        return mutableListOfPollenSeries
    }
}
