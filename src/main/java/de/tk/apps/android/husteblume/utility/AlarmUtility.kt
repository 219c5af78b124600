/*
 * Schedules and cancels a daily repeating wake-up alarm whose PendingIntent comes from
 * IntentUtil.createPendingIntent; cancelAlarm can only remove what setAlarm registered if both
 * calls yield matching intents.
 */
package de.tk.apps.android.husteblume.utility

import android.app.AlarmManager
import android.content.Context

import java.util.Calendar

object AlarmUtility {

    fun setAlarm(context: Context, hour: Int, minute: Int) {
        // The calendar starts at the current moment, so the date stays today; a time that has
        // already passed gives a trigger earlier today.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP uses wall-clock time and wakes the device; inexact repetition lets the system
        // shift each daily delivery.
        alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            IntentUtil.createPendingIntent(context)
        )
    }

    fun cancelAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(IntentUtil.createPendingIntent(context))
    }

}
