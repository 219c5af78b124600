/*
 * Resolves chart fonts, colours, text styles and axis titles from Android resources for a given
 * Context. It offers day and night variants of the title and tick styles, which the axis builders
 * choose between.
 */
package de.tk.apps.android.husteblume.scichart.general

import android.content.Context
import android.graphics.Typeface

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.scichart.drawing.common.FontStyle

import de.tk.apps.android.husteblume.R

/**
 * Every property is read from resources when the object is built, so each new instance repeats the
 * font, colour, dimension and string lookups. The axis builders create a fresh instance for each
 * style they pick.
 */
class SciChartContextConstants(context: Context) {
    /**
     * ResourcesCompat.getFont can return null, hence the nullable type, and every FontStyle below
     * passes it on unchanged.
     */
    val CHART_FONT: Typeface? = ResourcesCompat.getFont(context, R.font.soletotk_w_lt)
    val CHART_FONT_COLOR: Int = ContextCompat.getColor(context, R.color.text_color)
    val CHART_FONT_COLOR_NIGHT: Int = ContextCompat.getColor(context, R.color.white)
    val TITLE_STYLE = FontStyle(
        CHART_FONT,
        context.resources.getDimension(R.dimen.chart_title_size),
        CHART_FONT_COLOR
    )
    val TICK_STYLE =
        FontStyle(
            CHART_FONT,
            context.resources.getDimension(R.dimen.chart_tick_size),
            CHART_FONT_COLOR
        )
    val TITLE_STYLE_NIGHT = FontStyle(
        CHART_FONT,
        context.resources.getDimension(R.dimen.chart_title_size),
        CHART_FONT_COLOR_NIGHT
    )
    val TICK_STYLE_NIGHT =
        FontStyle(
            CHART_FONT,
            context.resources.getDimension(R.dimen.chart_tick_size),
            CHART_FONT_COLOR_NIGHT
        )
    val LEFT_Y_AXIS_TITLE: String = context.getString(R.string.organ_exposure)


    val RIGHT_Y_AXIS_TITLE: String =
        context.getString(R.string.pollen_exposure)

    /**
     * Uses its own Context argument rather than the constructor's. It divides the quarter_padding
     * pixel size by four with integer division, so 10 px gives 2.
     */
    fun getDefaultPaddingForAnnotation(context: Context) =
        context.resources.getDimensionPixelSize(R.dimen.quarter_padding) / 4
}
