/*
 * Holds one point of a pollen chart: a date, a weekday and an exposure level, all optional and
 * null by default.
 */
package de.tk.apps.android.husteblume.model

import de.tk.apps.android.husteblume.scichart.model.PollenExposureLevels
import de.tk.apps.android.husteblume.scichart.weekly.WeekDays

import org.joda.time.DateTime

data class PollenVisualisation(
    val date: DateTime? = null,
    val weekDay: WeekDays? = null,
    val level: PollenExposureLevels? = null
) {
    /**
     * Chart spans, each with the value the server uses.
     */
    enum class Period(val serverValue: String) {
        WEEK("WEEK"),
        MONTH("MONTH"),
    }
}
