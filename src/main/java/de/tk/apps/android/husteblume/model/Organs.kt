/*
 * Describes the organs whose exposure is charted. Each organ has a day colour and a night colour,
 * a label, a grey icon and a white icon, and a dailyXValue used on the daily chart.
 */
package de.tk.apps.android.husteblume.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.tk.apps.android.husteblume.R

/**
 * Entries are declared in dailyXValue order (EYE 1, NOSE 2, LUNG 3), so for each entry dailyXValue
 * equals its ordinal + 1.
 */
enum class Organs(
    @ColorRes val colorId: Int,
    @ColorRes val colorIdNight: Int,
    @StringRes val labelId: Int,
    @DrawableRes val greyIconId: Int,
    @DrawableRes val whiteIconId: Int,
    val dailyXValue: Int

) {
    EYE(
        R.color.chart_eye_exposure_blue,
        R.color.chart_eye_exposure_blue_night,
        R.string.organ_eye,
        R.drawable.ic_belastung_augen,
        R.drawable.ic_belastung_augen_weiss,
        1
    ),
    NOSE(
        R.color.chart_nose_exposure_blue,
        R.color.chart_nose_exposure_blue_night,
        R.string.organ_nose,
        R.drawable.ic_belastung_nase,
        R.drawable.ic_belastung_nase_weiss,
        2

    ),
    LUNG(
        R.color.chart_lung_exposure_blue,
        R.color.chart_lung_exposure_blue_night,
        R.string.organ_lung,
        R.drawable.ic_belastung_lunge,
        R.drawable.ic_belastung_lunge_weiss,
        3
    ),
}
