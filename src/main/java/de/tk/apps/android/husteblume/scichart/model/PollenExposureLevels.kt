/*
 * Pollen sensitivity steps from 0.0 to 4.0, each with a string resource. Only NONE has display
 * values that differ from its level: 0.025 in dailyDisplayLevel and 0.08 in displayLevel.
 */
package de.tk.apps.android.husteblume.scichart.model

import de.tk.apps.android.husteblume.R

enum class PollenExposureLevels(val level: Double, val dailyDisplayLevel: Double, val displayLevel: Double, val labelId: Int) {
    NONE(0.0, 0.025, 0.08, R.string.sensitivity_none), LOW(1.0, 1.0, 1.0, R.string.sensitivity_low), MEDIUM(2.0, 2.0, 2.0, R.string.sensitivity_medium),
    HIGH(3.0, 3.0, 3.0, R.string.sensitivity_high), VERY_HIGH(4.0, 4.0, 4.0, R.string.sensitivity_very_high)
}
