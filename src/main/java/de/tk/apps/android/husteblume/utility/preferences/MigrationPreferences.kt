/*
 * Saves and reads one boolean under MIGRATION_NEEDED in the default shared preferences.
 */
package de.tk.apps.android.husteblume.utility.preferences

import android.content.Context
import androidx.preference.PreferenceManager

object MigrationPreferences {
    private val MIGRATION_NEEDED = "MIGRATION_NEEDED"

    fun saveMigrationStatus(context: Context?, isNeeded: Boolean) {
        context?.apply {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(MIGRATION_NEEDED, isNeeded).apply()
        }
    }

    /**
     * The two defaults differ. An unset key reads as true, so migration counts as needed until
     * false is saved, while a null context returns false.
     */
    fun getMigrationStatus(context: Context?): Boolean =
        context?.let {
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MIGRATION_NEEDED, true)
        } ?: false
}
