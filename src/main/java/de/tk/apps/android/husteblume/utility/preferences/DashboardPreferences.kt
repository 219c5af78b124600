/*
 * Keeps one boolean in the default shared preferences under HOW_ARE_YOU_FEELING_TODAY_OPEN, with a
 * setter that ignores a null context and a getter.
 */
package de.tk.apps.android.husteblume.utility.preferences

import android.content.Context
import androidx.preference.PreferenceManager

object DashboardPreferences {
    private val HOW_ARE_YOU_FEELING_TODAY_OPEN = "HOW_ARE_YOU_FEELING_TODAY_OPEN"

    fun saveHowAreYouFeelingState(context: Context?, isOpen: Boolean) {
        context?.apply {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(HOW_ARE_YOU_FEELING_TODAY_OPEN, isOpen).apply()
        }
    }

    /**
     * Returns true both when the key was never saved and when the context is null, so the open
     * state is the default.
     */
    fun isHowAreYouFeelingTodayOpen(context: Context?): Boolean =
        context?.let {
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                HOW_ARE_YOU_FEELING_TODAY_OPEN, true
            )
        } ?: true
}
