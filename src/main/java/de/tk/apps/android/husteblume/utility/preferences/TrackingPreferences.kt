/*
 * Records the user's tracking choice and two one-time markers in the default shared preferences.
 * The markers record whether the tracking pop-up was shown and whether the app was started before.
 * Each reader returns false for a missing key or a null Context, so a fresh install starts with
 * tracking off and both markers unset. The two marker savers write only true.
 */
package de.tk.apps.android.husteblume.utility.preferences

import android.content.Context
import androidx.preference.PreferenceManager

object TrackingPreferences {

    /**
     * getTrackingSetting reads only this exact key, so a value stored under any other key has no
     * effect.
     */
    val TRACKING_ENABLED = "TRACKING_ENABLED_V2"
    val TRACKING_POPUP_SHOWN = "TRACKING_POPUP_SHOWN"
    val TRACKING_USER_HAS_STARTED_APP_BEFORE = "TRACKING_USER_HAS_STARTED_APP_BEFORE"

    fun saveTrackingSetting(context: Context?, isEnabled: Boolean) {
        context?.also {
            PreferenceManager.getDefaultSharedPreferences(it).edit()
                .putBoolean(TRACKING_ENABLED, isEnabled).apply()
        }
    }

    /**
     * Because also is inline, the return inside it exits the function, so the trailing false is
     * reached only for a null Context.
     */
    fun getTrackingSetting(context: Context?): Boolean {
        context?.also {
            return PreferenceManager.getDefaultSharedPreferences(it)
                .getBoolean(TRACKING_ENABLED, false)

        }
        return false
    }

    /**
     * Write-once marker: it stores true and takes no value parameter.
     */
    fun saveTrackingPopupWasShown(context: Context?) {
        context?.also {
            val preferences = PreferenceManager.getDefaultSharedPreferences(it)
            preferences.edit().also { edit ->
                edit.putBoolean(TRACKING_POPUP_SHOWN, true)
                edit.apply()
            }

        }
    }

    fun wasTrackingPopupShownToUserBefore(context: Context?): Boolean {
        context?.also {
            val preferences = PreferenceManager.getDefaultSharedPreferences(it)
            preferences?.also { pref ->
                return pref.getBoolean(TRACKING_POPUP_SHOWN, false)
            }
        }
        return false
    }


    /**
     * The inner return exits the function from inside let, so false comes only from a null Context
     * or an unset marker.
     */
    fun hasUserStartedAppBefore(context: Context?): Boolean {
            context?.let {
                val preferences = PreferenceManager.getDefaultSharedPreferences(it)
                preferences?.let { pref ->
                    return pref.getBoolean(TRACKING_USER_HAS_STARTED_APP_BEFORE, false)
                }
            }

        return false
    }

    /**
     * Sets the marker that hasUserStartedAppBefore reads.
     */
    fun saveUserHasStartedAppBefore(context: Context?) {
        context?.also {
            val preferences = PreferenceManager.getDefaultSharedPreferences(it)
            preferences?.also { pref ->
                pref.edit().also {
                    it.putBoolean(TRACKING_USER_HAS_STARTED_APP_BEFORE, true)
                    it.apply()
                }
            }
        }
    }
}
