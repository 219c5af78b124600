/*
 * Receives Firebase Cloud Messaging events: a new push token is sent together with the credentials
 * stored through RealmHelper to PushRepository on a background coroutine, and a message with a
 * notification payload is shown as a status-bar notification. The service is its own
 * CoroutineScope, backed by a Job that is created in onCreate and cancelled in onDestroy, which
 * ties the registration work started in onNewToken to the service's lifetime.
 */
package de.tk.apps.android.husteblume.utility

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.PushRepository
import de.tk.apps.android.husteblume.network.repositories.TAG_PUSH

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

/** Channel ID for devices >= android oreo */
val POLLENALARM_CHANNEL_ID = "Pollenalarm"

class MyFirebaseMessagingService: FirebaseMessagingService(), CoroutineScope {

    /**
     * The Default dispatcher keeps the Realm read and the network call off the main thread, and
     * adding job lets onDestroy cancel work that is still pending.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default

    /**
     * This is lateinit because the Job is only created in onCreate, so reading coroutineContext
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var job: Job

    override fun onCreate() {
        // It is created before super.onCreate so the scope exists before any callback launches
        // into it.
        job = Job()
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        launch {
            val credentials = RealmHelper.getCredentials()
            // Registration is sent only when an app id is stored; otherwise the new token is not
            // forwarded.
            if(credentials.appId != null) {
                try {
                    PushRepository.sendRegistration(credentials, token)
                } catch (exception: ServerError) {
                    // A ServerError is logged under the push tag and the call is not retried;
                    // other exception types are not caught here.
                    Timber.tag(TAG_PUSH).e(exception)
                }
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        //Extract the message after the push is received
        if (remoteMessage.notification != null) {
            // Messages that carry only a data payload are ignored, and only the notification body
            // is shown.
            val message = remoteMessage.notification!!.body!!
            showNotification(message)
        }
    }

    private fun showNotification(message: String) {
        //Create notification channel for notifications on devices >= oreo
        val contentTitle = getString(R.string.pollen_button_text)
        // This runs on every message; creating a channel with an id that already exists does not
        // add a second channel.
        NotificationUtility.createNotificationChannel(this, POLLENALARM_CHANNEL_ID, contentTitle)

        //Pending intent to open the app when the notification was clicked
        val intent = Intent(this, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }
        // With FLAG_ONE_SHOT, this PendingIntent can be sent only once.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)

        //Create a new notification to show in the statusbar
        val notificationBuilder = NotificationCompat.Builder(this, POLLENALARM_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.pollen_button_text))
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Because the id is always 0, each new push replaces the previous pollen notification
        // instead of stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }
}
