/*
 * Holds fixed numeric settings shared by the chart builder functions: tick spacing, paddings,
 * stroke widths, visible ranges, annotation offsets, animation timings and the right y axis id.
 */
package de.tk.apps.android.husteblume.scichart.general

object SciChartConstants {
    /**
     * General chart appearance and animation constants
     */
    val MIN_VISIBLE_RANGE = 0.0
    val DEFAULT_MINOR_TICK_FREQUENCY = 1.0
    val DEFAULT_MAJOR_TICK_FREQUENCY = 1.0
    val DEFAULT_TITLE_MARGIN = 8
    /**
     * Used as a relative grow-by on the x axis ends and on the upper end of both y axes.
     */
    val DEFAULT_RELATIVE_PADDING = 0.1
    val DEFAULT_COLUMN_STROKE_THICKNESS = 0F
    val DEFAULT_LINE_SERIES_STROKE_THICKNESS = 4F
    val POLLEN_EXPOSURE_STROKE_THICKNESS = 3F
    /**
     * Upper bound for both y axes' visible range and range limit. ANNOTATION_Y_VALUE sits at 5.7,
     * just below it.
     */
    val MAX_VISIBLE_Y_RANGE = 5.75
    val DAILY_MAX_VISIBLE_X_RANGE = 4.0
    val DAILY_DATA_POINT_WIDTH = 0.125
    val WEEKLY_MIN_VISIBLE_RANGE = 0.5
    val WEEKLY_MAX_VISIBLE_X_RANGE = 7.5
    val LINE_SERIES_POINT_RADIUS = 10
    val LINE_SERIES_POINT_RADIUS_BIGGER = 12
    val MONTHLY_MIN_VISIBLE_RANGE = 0.5
    val VERTICAL_LINE_ANNOTATION_OFFSET = 0.5
    val VERTICAL_LINE_THICKNESS = 1F
    val HORIZONTAL_LINE_THICKNESS = 3F
    val LINE_ANNOTATION_OFFSET_EXPORT = 2.25
    val ANNOTATION_X_OFFSET_PORTRAIT = 0.35
    val ANNOTATION_X_OFFSET_LANDSCAPE = 0.18
    val ANNOTATION_X_OFFSET_LANDSCAPE_EXPORT = 0.35
    val ANNOTATION_Y_VALUE = 5.7
    val WAVE_ANIMATION_DURATION = 1_000L
    val WAVE_ANIMATION_START_DELAY = 125L
    /**
     * Passed to withAxisId for the right y axis, so series or annotations aimed at that axis must
     * use this same string.
     */
    val Y_RIGHT_AXIS_ID = "Y_RIGHT_AXIS_ID"
}
