/*
 * Host callback to schedule a reminder at an hour and minute, or cancel it.
 */
package de.tk.apps.android.husteblume.feature.main.reminderdiary

interface ReminderDiaryActionListener {
    fun setReminder(
        hour: Int,
        minute: Int
    )

    fun cancelReminder()
}
