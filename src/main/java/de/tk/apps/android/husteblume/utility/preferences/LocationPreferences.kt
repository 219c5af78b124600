/*
 * Stores and reads one boolean under AUTOMATIC_LOCATION_ENABLED in the default shared preferences,
 * and writes nothing when the context is null.
 */
package de.tk.apps.android.husteblume.utility.preferences

import android.content.Context
import androidx.preference.PreferenceManager

object LocationPreferences {
    private val AUTOMATIC_LOCATION_ENABLED = "AUTOMATIC_LOCATION_ENABLED"

    fun saveAutomaticLocationSetting(context: Context?, isEnabled: Boolean) {
        context?.apply {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(AUTOMATIC_LOCATION_ENABLED, isEnabled).apply()
        }
    }

    /**
     * The setting reads as false both when it was never saved and when the context is null, so
     * automatic location starts disabled.
     */
    fun getAutomaticLocationSetting(context: Context?): Boolean =
        context?.let {
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                AUTOMATIC_LOCATION_ENABLED,
                false
            )
        } ?: false
}
