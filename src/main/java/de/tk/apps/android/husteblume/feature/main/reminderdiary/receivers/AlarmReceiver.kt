package de.tk.apps.android.husteblume.feature.main.reminderdiary.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import de.tk.apps.android.husteblume.utility.NotificationUtility

/**
 * Receives the daily diary reminder alarm set by AlarmUtility and posts the reminder notification.
 */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        NotificationUtility.sendNotification(context)
    }
}
