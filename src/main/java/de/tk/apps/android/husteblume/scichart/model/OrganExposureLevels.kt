/*
 * Gives each organ exposure step a numeric level, a display value and a label, and looks up a step
 * from a ProblemStrength's serverValue.
 */
package de.tk.apps.android.husteblume.scichart.model

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.model.ProblemStrength

enum class OrganExposureLevels(val level: Int, val displayLevel: Double, val labelId: Int) {
    NONE(0, 0.1, R.string.organ_exposure_none), LOW(1, 1.0, R.string.organ_exposure_low), MEDIUM(2, 2.0, R.string.organ_exposure_medium),
    /**
     * NOT_USED has no string resource, so its labelId is -1.
     */
    HIGH(3, 3.0, R.string.organ_exposure_high), NOT_USED(4, 4.0, -1);

    companion object {
        /**
         * Scans values() in order and returns the first step whose level equals serverValue, so
         * serverValue 2 gives MEDIUM, while null or 7 gives null.
         */
        fun getExposureForSymptomStrength(strength: ProblemStrength?): OrganExposureLevels? {
            for (level in values()) {
                if (strength != null && strength.serverValue == level.level) {
                    return level
                }
            }
            return null
        }
    }
}
