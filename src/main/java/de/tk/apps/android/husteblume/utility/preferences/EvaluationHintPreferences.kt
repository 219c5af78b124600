/*
 * Saves and reads one boolean under EVALUATION_HINT in the default shared preferences. The setter
 * skips a null context.
 */
package de.tk.apps.android.husteblume.utility.preferences

import android.content.Context
import androidx.preference.PreferenceManager

object EvaluationHintPreferences {

    val EVALUATION_HINT = "EVALUATION_HINT"

    fun saveEvaluationHintShown(context: Context?, wasShown: Boolean) {
        context?.let {
            PreferenceManager.getDefaultSharedPreferences(context)?.edit()?.putBoolean(
                EVALUATION_HINT,
                wasShown
            )?.apply()
        }
    }

    /**
     * Gives false when the key is unset or the context is null, so the hint counts as not yet
     * shown until saveEvaluationHintShown stores true.
     */
    fun hasElaluationHintBeenShown(context: Context?): Boolean =
        context?.let {
            PreferenceManager.getDefaultSharedPreferences(context)?.getBoolean(
                EVALUATION_HINT,
                false
            )
        } ?: false
}
