/*
 * Stores a reminder setup in the default shared preferences: an hour and minute, an on/off flag,
 * and whether a hint dialog was shown. The time readers return -1 and the flag readers return
 * false when nothing is saved or the Context is null. Callers can therefore test for -1 to detect
 * an unset time. Writes use apply() and are skipped for a null Context. The exception is
 * saveReminderActivationState, which takes a non-null Context.
 */
package de.tk.apps.android.husteblume.utility.preferences

import android.content.Context
import androidx.preference.PreferenceManager

object ReminderPreferences {

    private val KEY_TIME_HOUR_FOR_REMINDER = "KEY_TIME_HOUR_FOR_REMINDER"
    private val KEY_TIME_MINUTES_FOR_REMINDER = "KEY_TIME_MINUTES_FOR_REMINDER"

    private val KEY_REMINDER_IS_ACTIVATED = "KEY_REMINDER_IS_ACTIVATED"


    private val KEY_REMINDER_HINT_DIALOG_SHOWN = "KEY_REMINDER_HINT_DIALOG_SHOWN"

    fun saveReminderActivationState(
        context: Context,
        isReminderActivated: Boolean
    ) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(KEY_REMINDER_IS_ACTIVATED, isReminderActivated)
            .apply()
    }

    /**
     * Hour and minute are put into one editor and applied together, so both change in a single
     * commit.
     */
    fun saveTime(context: Context?, hour: Int, minute: Int) {
        context?.apply {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt(KEY_TIME_HOUR_FOR_REMINDER, hour)
                .putInt(KEY_TIME_MINUTES_FOR_REMINDER, minute)
                .apply()

        }
    }

    /**
     * -1 marks an unset hour. The return inside let exits getHour directly, so the final -1 is
     * reached only for a null Context.
     */
    fun getHour(context: Context?): Int {
        context?.let {
            return PreferenceManager.getDefaultSharedPreferences(it)
                .getInt(KEY_TIME_HOUR_FOR_REMINDER, -1)

        }
        return -1;
    }

    fun getMinute(context: Context?): Int {
        context?.let {
            return PreferenceManager.getDefaultSharedPreferences(it)
                .getInt(KEY_TIME_MINUTES_FOR_REMINDER, -1)
        }
        return -1;
    }

    /**
     * The reminder counts as off until saveReminderActivationState stores true.
     */
    fun isReminderActive(context: Context?): Boolean {
        context?.apply {
            return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(KEY_REMINDER_IS_ACTIVATED, false)

        }
        return false;
    }


    /**
     * Stays false until setHintDialogShown stores true.
     */
    fun hintDialogShown(context: Context?): Boolean {
        context?.let {
            return PreferenceManager.getDefaultSharedPreferences(it)
                .getBoolean(KEY_REMINDER_HINT_DIALOG_SHOWN, false)

        }
        return false;
    }


    fun setHintDialogShown(context: Context?, value: Boolean) {
        context?.apply {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(KEY_REMINDER_HINT_DIALOG_SHOWN, value)
                .apply()

        }
    }
}
