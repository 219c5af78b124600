/*
 * Checks that MyFirebaseMessagingService turns a push that carries a notification into a posted
 * Android notification. The notification's text is the push body, its title is the pollen button
 * string, and tapping it starts MainActivity. Robolectric builds the service once per test. Each
 * push is a RemoteMessage made from a plain bundle, and the notification manager's shadow lists
 * what was posted.
 */
package de.tk.apps.android.husteblume.utility

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An incoming pollen alarm push becomes a notification that opens the app. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    private val context = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

    /**
     * With a body, the bundle gets the keys that make the message carry a notification with that
     * text. With null it holds only the sender, making a data-only push.
     */
    private fun push(body: String?) = RemoteMessage(Bundle().apply {
        putString("from", "sender")
        if (body != null) {
            putString("gcm.n.e", "1")
            putString("gcm.n.body", body)
        }
    })

    @Test
    fun pushWithANotificationIsShownAndOpensTheApp() {
        service.onMessageReceived(push("Birke: starke Belastung"))

        val notification = shadowOf(notifications.allNotifications.single())
        assertEquals("Birke: starke Belastung", notification.contentText.toString())
        assertEquals(context.getString(R.string.pollen_button_text), notification.contentTitle.toString())
        assertEquals(MainActivity::class.java.name,
                shadowOf(notifications.allNotifications.single().contentIntent).savedIntent.component?.className)
    }

    @Test
    fun dataOnlyPushShowsNothingAndANewPushReplacesTheLast() {
        service.onMessageReceived(push(null))
        assertTrue(notifications.allNotifications.isEmpty())

        service.onMessageReceived(push("eins"))
        service.onMessageReceived(push("zwei"))
        // Two pushes with bodies leave a single notification showing the second text, so each new
        // one is posted over the previous one.
        assertEquals("zwei", shadowOf(notifications.allNotifications.single()).contentText.toString())
    }
}
