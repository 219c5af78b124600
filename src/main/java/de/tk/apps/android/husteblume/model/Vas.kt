/*
 * Rates how the user feels, from VERY_GOOD (1) to VERY_BAD (5), plus NOT_SPECIFIED (0) for no
 * rating. Each grade carries its server number and resources for a label, a forecast image, a
 * forecast text and an annotation image.
 */
package de.tk.apps.android.husteblume.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.tk.apps.android.husteblume.R

enum class Vas(
    val serverValue: Int,
    @StringRes val labelId: Int,
    @DrawableRes val forecastVasImageId: Int,
    @StringRes val forecastVasTextId: Int,
    @DrawableRes val annotationImageId: Int
) {
    VERY_GOOD(
        1,
        R.string.vas_very_good,
        R.drawable.img_tagebuch_1_sehrgut,
        R.string.vas_very_good_detail,
        R.drawable.ic_befinden_1_sehr_gut_grau
    ),
    GOOD(
        2,
        R.string.vas_good,
        R.drawable.img_tagebuch_2_gut,
        R.string.vas_good_detail,
        R.drawable.ic_befinden_2_gut_grau
    ),
    MEDIUM(
        3,
        R.string.vas_medium,
        R.drawable.img_tagebuch_3_mittel,
        R.string.vas_medium_detail,
        R.drawable.ic_befinden_3_mittel_grau
    ),
    BAD(
        4,
        R.string.vas_bad,
        R.drawable.img_tagebuch_4_schlecht,
        R.string.vas_bad_detail,
        R.drawable.ic_befinden_4_schlecht_grau
    ),
    VERY_BAD(
        5,
        R.string.vas_very_bad,
        R.drawable.img_tagebuch_5_sehrschlecht,
        R.string.vas_very_bad_detail,
        R.drawable.ic_befinden_5_sehr_schlecht_grau
    ),
    /**
     * Uses 0 for the label and the annotation image. Android never assigns 0 as a resource id, so
     * code that shows these two fields has to handle this entry separately.
     */
    NOT_SPECIFIED(
        0,
        0,
        R.drawable.img_tagebuch_0_keineangabe,
        R.string.forecast_your_diary_is_waiting,
        0
    );

    companion object {
        /**
         * Maps 1 to 5 to the matching grade. 0 and any other number, such as 7 or -1, fall to
         * NOT_SPECIFIED, so an unknown number never throws.
         */
        fun getVasValue(vas: Int): Vas = when (vas) {
            1 -> VERY_GOOD
            2 -> GOOD
            3 -> MEDIUM
            4 -> BAD
            5 -> VERY_BAD
            else -> NOT_SPECIFIED
        }
    }
}
