/*
 * Filters incoming broadcasts by action and extra, then hands the carried id to the system
 * notification service so that one notification is removed.
 */
package de.tk.apps.android.husteblume.feature.main.reminderdiary.receivers

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Handles the reminder notification's close action: cancels the notification whose id came with
 * the intent.
 */
class NotificationActionReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION_Notification_Cancel = "de.tk.apps.android.husteblume.ACTION_NOTIFICATION_CANCEL"
        const val KEY_NotificationId = "notification_id"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // Because hasExtra is checked first, the default 0 below never stands in for a missing id.
        // A null intent or any other action returns here.
        if (intent?.action != ACTION_Notification_Cancel || !intent.hasExtra(KEY_NotificationId)) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        manager?.cancel(intent.getIntExtra(KEY_NotificationId, 0))
    }
}
