/*
 * Checks the daily diary reminder end to end under Robolectric. It schedules and cancels the
 * repeating alarm through AlarmUtility, fires the alarm so AlarmReceiver posts a notification, and
 * follows that notification's content intent into MainActivity. It also checks the close action
 * handled by NotificationActionReceiver. Before each test a fresh StubServer starts, the app is
 * pointed at it through a system property, and a newly registered user's credentials are stored,
 * so the receivers and the diary screen find a known user.
 */
package de.tk.apps.android.husteblume.feature.main.reminderdiary.receivers

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.TestUser
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.diary.DiaryFragment
import de.tk.apps.android.husteblume.model.User
import com.google.firebase.provider.FirebaseInitProvider
import de.tk.apps.android.husteblume.network.repositories.AuthRepository
import de.tk.apps.android.husteblume.stubserver.StubServer
import de.tk.apps.android.husteblume.utility.AlarmUtility
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/** The diary reminder: the daily alarm posts a notification whose tap opens today's diary entry. */
@RunWith(RobolectricTestRunner::class)
class AlarmReceiverTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, not a stored value, so every access calls shadowOf on the application's current
     * notification service; alarms below works the same way.
     */
    private val notifications get() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val alarms get() = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private lateinit var server: StubServer

    @Before
    fun registerUser() {
        // Port 0 lets the stub server take any free port. The property on the next line carries
        // its real base URL to the app, so it must be set before registerUser sends anything.
        server = StubServer(0).start()
        System.setProperty(StubServer.SERVER_URL_PROPERTY, server.baseUrl())
        // runBlocking waits until registration returns credentials, so they are saved before the
        // provider is created and before any test runs.
        RealmHelper.saveCredentials(context, runBlocking { AuthRepository.registerUser(User()) })
        // What the system does at start from the manifest (Robolectric creates no providers).
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${context.packageName}.firebaseinitprovider")
    }

    @After
    fun stopServer() = server.stop()

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun alarmPostsTheReminderAndItsTapOpensTodaysEntry() {
        // The hour and minute only feed setAlarm. The next line fires whichever alarm is scheduled
        // next, whatever its trigger time.
        AlarmUtility.setAlarm(context, 20, 0)
        // Firing delivers the alarm's pending intent. The looper idle below lets the broadcast run
        // and post its notification before the list is read.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm())
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails the test if the alarm posted no notification or more than one.
        val notification = notifications.allNotifications.single()
        assertEquals(context.getString(R.string.reminder_diary_notification_title),
                shadowOf(notification).contentTitle.toString())
        // savedIntent is the Intent wrapped in the content PendingIntent, which is what a tap
        // would send. It becomes the launch intent of MainActivity.
        val tap = shadowOf(notification.contentIntent).savedIntent
        val main = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_fragment_container) is DiaryFragment)
        // TestUser.idleUntil keeps idling until the bottom sheet leaves STATE_HIDDEN, and returns
        // false if it never does.
        assertTrue(TestUser.idleUntil { BottomSheetBehavior.from(main.findViewById<View>(R.id.bottom_sheet)).state != BottomSheetBehavior.STATE_HIDDEN })
        // With the app open, CLEAR_TOP brings up a new MainActivity with the tap's intent only in the standard launch mode.
        assertEquals(ActivityInfo.LAUNCH_MULTIPLE, context.packageManager.getActivityInfo(tap.component!!, 0).launchMode)
    }

    @Test
    fun reminderIsSetDailyAtTheChosenTimeAndCancelledAgain() {
        AlarmUtility.setAlarm(context, 19, 30)

        // single() also proves setAlarm left exactly one scheduled alarm.
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.intervalMs)
        // The trigger millis are put into a local Calendar so hour and minute can be compared with
        // the 19 and 30 passed to setAlarm.
        val time = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
        assertEquals(19, time.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, time.get(Calendar.MINUTE))

        AlarmUtility.cancelAlarm(context)
        // After cancelAlarm nothing is scheduled, so peek returns null.
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun closeActionCancelsOnlyTheReminder() {
        // A bare Intent is enough: the receiver posts the reminder without any action or extras.
        AlarmReceiver().onReceive(context, Intent())
        // The close button is the notification's only action. Its saved intent is what pressing it
        // delivers, and single() fails if there are other actions.
        val close = shadowOf(notifications.allNotifications.single().actions.single().actionIntent).savedIntent

        // The same intent with another action must be ignored, so one notification remains.
        NotificationActionReceiver().onReceive(context, Intent(close).setAction("other"))
        assertEquals(1, notifications.size())
        NotificationActionReceiver().onReceive(context, close)
        assertEquals(0, notifications.size())
        // The close intent is explicit and names NotificationActionReceiver.
        assertEquals(NotificationActionReceiver::class.java.name, close.component?.className)
    }
}
