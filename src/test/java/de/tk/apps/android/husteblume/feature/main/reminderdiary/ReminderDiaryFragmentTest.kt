/*
 * Opens the diary reminder screen, switches it on and picks 7:15 in the time dialog. Through the
 * shadow AlarmManager it checks that one daily repeating alarm is scheduled at that hour and
 * minute and that the reminder preference is on. Switching off must remove the alarm and clear the
 * preference. setUp seeds one active allergen before the main screen is built, and tearDown stops
 * the stub server.
 */
package de.tk.apps.android.husteblume.feature.main.reminderdiary

import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.idle
import de.tk.apps.android.husteblume.feature.main.mainScreenOfANewUser
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.stubserver.StubServer
import de.tk.apps.android.husteblume.utility.preferences.ReminderPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** The diary reminder screen: the switch and the chosen time set the daily alarm, switching off cancels it. */
@RunWith(RobolectricTestRunner::class)
class ReminderDiaryFragmentTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every read fetches the shadow of the system AlarmManager anew and sees the
     * alarms scheduled at that moment.
     */
    private val alarms get() = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        RealmHelper.insertOrUpdateAllergens(listOf(AllergenBasic("BETU", "Birke", true)))
        mainScreenOfANewUser(context).let { (server, _, activity) -> this.server = server; this.activity = activity }
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun switchingOnSetsTheAlarmAtTheChosenTimeAndOffCancelsIt() {
        activity.onGoToDiaryreminder()
        idle()
        val switch = activity.findViewById<SwitchCompat>(R.id.reminder_switch_compat)
        // The switch goes on before the time is chosen. The alarm checked below must carry the
        // later choice.
        switch.performClick()
        activity.findViewById<View>(R.id.reminder_diary_time_selection_linear_layout).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            // updateTime sets the dialog's picker, and the positive button passes the time to the
            // screen.
            updateTime(7, 15)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()

        // single() fails unless exactly one alarm remains after switching on and choosing a time,
        // so a time change replaces the alarm rather than adding one.
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.intervalMs)
        // Only hour and minute are compared, in the default time zone, because the trigger day
        // depends on when the test runs.
        val time = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
        assertEquals(listOf(7, 15), listOf(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)))
        assertTrue(ReminderPreferences.isReminderActive(context))

        switch.performClick()
        // The alarm is cancelled on the click itself, without idling the looper.
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertFalse(ReminderPreferences.isReminderActive(context))
    }
}
