/*
 * Grades how strong a complaint is, from NONE to STRONG, each with a short and a long label
 * resource and an integer server value.
 */
package de.tk.apps.android.husteblume.model

import androidx.annotation.StringRes
import de.tk.apps.android.husteblume.R

enum class ProblemStrength(
    @StringRes val nameId: Int,
    @StringRes val longNameId: Int,
    val serverValue: Int,
) {
    NONE(
        R.string.problem_strength_none,
        R.string.problem_strength_none_long,
        0,
    ),
    LIGHT(
        R.string.problem_strength_light,
        R.string.problem_strength_light_long,
        1
    ),
    MEDIUM(
        R.string.problem_strength_medium,
        R.string.problem_strength_medium_long,
        2
    ),
    STRONG(
        R.string.problem_strength_strong,
        R.string.problem_strength_strong_long,
        3
    );

    companion object {
        /**
         * serverValue runs 0 to 3 in declaration order, so each key is unique. fromServerValue(2)
         * gives MEDIUM, and any value outside 0..3 gives null.
         */
        private val map = values().associateBy(ProblemStrength::serverValue)
        fun fromServerValue(serverValue: Int) = map[serverValue]
    }
}
