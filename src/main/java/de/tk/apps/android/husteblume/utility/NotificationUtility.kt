/*
 * Builds and posts the symptom diary reminder notification and offers the channel creation that
 * the push service also uses. sendNotification makes sure the reminder channel exists and then
 * attaches two PendingIntents. Tapping the notification opens MainActivity with a deep-link extra.
 * The action button broadcasts a cancel request to NotificationActionReceiver that carries the
 * notification id. The private basic builder supplies the icon, the big-text style and the
 * optional default sound, and sendNotification adds the title, text, tap intent and action on top
 * of it.
 */
package de.tk.apps.android.husteblume.utility

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.reminderdiary.receivers.NotificationActionReceiver

object NotificationUtility {
    /**
     * The same id is passed to notify and put in the cancel intent's extra, so a new reminder
     * replaces the previous one and the receiver gets the id of this notification.
     */
    private val notificationId = 2468
    private val DIARY_REMINDER_CHANNEL_ID = "Erinnerung_Symptom_Tagebuch"

    /**
     * This key and value pair is put on the tap intent; both are public so the code that handles
     * the intent can match against them.
     */
    val Diary_Deeplink_Key = "Reminder_Diary_Deeplink_Key"
    val Diary_Deeplink = "Reminder_Diary_Deeplink"
    /**
     * sends a notification for the Symptom Diary reminder.
     **/
    fun sendNotification(context: Context) {
        val nextIntent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(Diary_Deeplink_Key, Diary_Deeplink)
        }
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the extras of this
        // intent.
        val nextPendingIntent = PendingIntent.getActivity(context, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        // The cast is nullable, so if the service lookup returns null the notify call at the end
        // is skipped without an error.
        val manager: NotificationManager? = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        createNotificationChannel(context, DIARY_REMINDER_CHANNEL_ID,
            context.getString(R.string.reminder_diary_notification_title))

        val cancelIntent = Intent(context, NotificationActionReceiver::class.java).apply {
            action = NotificationActionReceiver.ACTION_Notification_Cancel
            putExtra(NotificationActionReceiver.KEY_NotificationId, notificationId)
        }
        val cancelPendingIntent: PendingIntent = PendingIntent.getBroadcast(context, 0, cancelIntent, 0)
        val builder = getBasicNotificationBuilder(context, DIARY_REMINDER_CHANNEL_ID, true)
            .setContentTitle(context.getString(R.string.reminder_diary_notification_title))
            .setContentText(context.getString(R.string.reminder_diary_notification_text))
            .setContentIntent(nextPendingIntent)
            .setAutoCancel(true)
            .addAction(R.drawable.abc_ic_clear_material, context.getString(R.string.reminder_diary_notification_close), cancelPendingIntent)


        manager?.notify(notificationId, builder.build())
    }

    /**
     * creates a basic NotificationBuilder for the app's notifications
     * @includeSound adds the default notification sound if set to true
     * @smallIcon is a branded icon which gets set in this method
     * @returns NotificationBuilder
     **/
    private fun getBasicNotificationBuilder(context: Context, channelId: String, includeSound: Boolean): NotificationCompat.Builder {
        val ringtoneSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // setDefaults(0) turns off the default sound, vibration and lights, so any sound comes
        // only from setSound below.
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setStyle((NotificationCompat.BigTextStyle()
                .bigText(context.getString(R.string.reminder_diary_notification_text))))
            .setDefaults(0)

        // On API 26 and above the channel decides the sound, so this setting takes effect only on
        // older versions.
        if (includeSound) {
            builder.setSound(ringtoneSound)
        }

        return builder
    }

    /** Creates notification channel for APIs >= 26 */
    fun createNotificationChannel(context: Context, channelId: String, channelName: String) {
        // Channels exist only from API 26 on; on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager: NotificationManager? = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager?.createNotificationChannel(channel)
        }
    }
}
