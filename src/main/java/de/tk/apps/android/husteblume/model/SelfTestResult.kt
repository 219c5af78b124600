/*
 * Turns a self-test score into one of four result bands, each pointing to a subtitle string
 * resource and an explanation string resource.
 */
package de.tk.apps.android.husteblume.model

import androidx.annotation.StringRes
import de.tk.apps.android.husteblume.R

enum class SelfTestResult(
     @StringRes val text_result_subText: Int,
     @StringRes val text_result_evaluation: Int
) {
   LOW(
       R.string.selftest_result_score_subText_low,
       R.string.selftest_result_score_low_explanation
   ),
    MEDIUM(
        R.string.selftest_result_score_subText_medium,
        R.string.selftest_result_score_medium_explanation
    ),
    HIGH(
        R.string.selftest_result_score_subText_high,
        R.string.selftest_result_score_high_explanation
    ),
    VERY_HIGH(
        R.string.selftest_result_score_subText_very_high,
        R.string.selftest_result_score_very_high_explanation
    );

    companion object {
        /**
         * Branches are checked top to bottom: 5 or less (negatives included) is LOW, 6 to 8 is
         * MEDIUM, 9 to 16 is HIGH, and 17 or more is VERY_HIGH. For example, 12 gives HIGH.
         */
        fun getState(result: Int): SelfTestResult {
            return when{
                result <= 5 -> LOW
                result in 6..8 -> MEDIUM
                result in 9..16 -> HIGH
                else -> VERY_HIGH
            }
        }
    }
}
