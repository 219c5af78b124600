/*
 * Drives the diary screen of MainActivity for a registered user. It covers adding, showing,
 * editing and deleting today's entry, the warnings for incomplete entries, the patient information
 * dialog and the calendar. openDiary registers a user, switches to the diary and waits until
 * today's calendar cell exists. The calendar helpers walk the calendar RecyclerView: monthView
 * matches a month by its header texts, cells flattens its week rows, and cell picks the enabled
 * cell showing the day number. Entries are made through the on-screen buttons and checked in
 * DiaryRealmHelper, in the shown views and on the stub server.
 */
package de.tk.apps.android.husteblume.feature.main.diary

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.TestUser
import de.tk.apps.android.husteblume.custom.SymptomsView
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.model.SendStatus
import de.tk.apps.android.husteblume.model.Vas
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Every test starts from openDiary's state, with the diary shown and today's cell laid out.
 */
@RunWith(RobolectricTestRunner::class)
class DiaryFragmentTest {

    private lateinit var activity: MainActivity

    @Before
    fun openDiary() {
        TestUser.register()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.onGoToDiary()
        // The calendar fills after the diary opens, and the tests rely on todayCell, so the setup
        // waits for it.
        assertTrue(TestUser.idleUntil { todayCell() != null })
    }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        // Idling after each click runs the work it queued, so the next view lookup sees the
        // result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Clicks the radio button at the given position of the VAS group. The stored VAS is one
     * higher: index 1 gives VAS 2, index 4 gives 5 and index 0 gives 1.
     */
    private fun chooseVas(index: Int) = (activity.findViewById<RadioGroup>(R.id.vas_group).getChildAt(index)).performClick()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * The message of the latest AlertDialog. If the dialog has no message view, the safe call
     * gives null and toString turns it into the text "null".
     */
    private fun dialogMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)?.text.toString()

    /** The calendar's month view for [day] (its header names the month and year), if it is laid out. */
    private fun monthView(day: DateTime): ViewGroup? {
        // Month names are looked up by monthOfYear - 1. For example, October (10) takes index 9,
        // R.string.october.
        val monthName = activity.getString(listOf(R.string.january, R.string.february, R.string.march, R.string.april, R.string.may,
                R.string.june, R.string.july, R.string.august, R.string.september, R.string.october, R.string.november,
                R.string.december)[day.monthOfYear - 1])
        // Returns null while the recycler is missing. Only children the recycler currently holds
        // are searched, so a month that is not laid out also gives null.
        val recycler = activity.findViewById<RecyclerView?>(R.id.calendar_recycler_view) ?: return null
        return (0 until recycler.childCount).map { recycler.getChildAt(it) as ViewGroup }.firstOrNull {
            it.findViewById<TextView>(R.id.month_display).text == monthName && it.findViewById<TextView>(R.id.year_display).text == "${day.year}"
        }
    }

    /** The cells of a month view, week by week. */
    private fun cells(month: ViewGroup) = (1 until month.childCount).flatMap { week ->
        (month.getChildAt(week) as ViewGroup).let { w -> (0 until w.childCount).map { w.getChildAt(it) } } }

    /**
     * Only enabled cells are matched. The disabled cells in front of the first of the month (see
     * the Monday test) are never picked.
     */
    private fun cell(day: DateTime) = monthView(day)?.let { month ->
        cells(month).firstOrNull { it.isEnabled && it.findViewById<TextView>(R.id.day_text).text == "${day.dayOfMonth}" } }

    /**
     * Null until the current month is laid out.
     */
    private fun todayCell() = cell(DateTime.now())

    /** Today's entry through the add button: the VAS at [vasIndex] and eye strength 2 (medium). */
    private fun saveTodaysEntry(vasIndex: Int) {
        // The add button followed by the symptoms text opens the input form used by both saving
        // tests.
        click(R.id.add_entry_button)
        click(R.id.insert_symptoms_tv)
        chooseVas(vasIndex)
        click(R.id.eye_problem)
        // Setting the seek bar directly gives eye strength 2, which the patient information test
        // reads back as the medium text.
        activity.findViewById<SeekBar>(R.id.eye_problem_strength_seekbar).progress = 2
        click(R.id.save_btn)
    }

    @Test
    fun entryIsCreatedShownEditedAndDeleted() {
        saveTodaysEntry(1)

        // Waiting for DONE means the entry was both stored and sent to the stub server.
        assertTrue(TestUser.idleUntil { DiaryRealmHelper.getDiarySendStatus(DateTime.now()) == SendStatus.DONE })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.display_layout).visibility)
        // After saving, the display layout takes the place of the input scroll view.
        assertFalse(activity.findViewById<View>(R.id.page_scrollview).isShown)
        // Index 1 was chosen, so the label for VAS 2 is shown.
        assertEquals(activity.getString(Vas.getVasValue(2).labelId), text(R.id.vas_text))
        assertEquals(View.VISIBLE, todayCell()!!.findViewById<ImageView>(R.id.marker).visibility)
        // The stub server's diary for this app id holds the entry with VAS 2 as its first item.
        assertEquals(2, TestUser.serverGet("users/${RealmHelper.getCredentials().appId}/diary").asJsonArray[0].asJsonObject["vas"].asInt)

        click(R.id.edit_symptoms)
        chooseVas(4)
        click(R.id.save_btn)
        // Index 4 is stored as VAS 5.
        assertTrue(TestUser.idleUntil { DiaryRealmHelper.getDiaryEntryForToday()?.vas == 5 })
        assertEquals(activity.getString(Vas.getVasValue(5).labelId), text(R.id.vas_text))

        // Deleting asks first; the dialog's positive button confirms it.
        click(R.id.delete_btn)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(TestUser.idleUntil { DiaryRealmHelper.getDiaryEntryForToday() == null })
        // Once the entry is gone, today's marker is hidden again.
        assertTrue(TestUser.idleUntil { todayCell()!!.findViewById<ImageView>(R.id.marker).visibility != View.VISIBLE })
    }

    @Test
    fun savingAsksForTheVasFirstThenConfirmsAnEntryWithoutOrganTab() {
        click(R.id.add_entry_button)
        click(R.id.insert_symptoms_tv)
        // Saving with no VAS chosen only shows a warning.
        click(R.id.save_btn)
        assertEquals(activity.getString(R.string.diary_incomplete_vas_warning), dialogMessage())

        chooseVas(0)
        click(R.id.save_btn)
        // With a VAS but no organ section opened, saving asks for confirmation. Nothing is stored
        // until it is given.
        assertEquals(activity.getString(R.string.diary_incomplete_save_warning_text), dialogMessage())
        assertNull(DiaryRealmHelper.getDiaryEntryForToday())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Index 0 is stored as VAS 1 after confirming.
        assertTrue(TestUser.idleUntil { DiaryRealmHelper.getDiaryEntryForToday()?.vas == 1 })
    }

    @Test
    fun patientInformationShowsTheTextForEachOrgansStrengthAndVariant() {
        saveTodaysEntry(2)
        assertTrue(TestUser.idleUntil { activity.findViewById<View>(R.id.display_layout).visibility == View.VISIBLE })
        // The text variants are not set by the test, so they are read from the stored entry.
        val entry = DiaryRealmHelper.getDiaryEntryForToday()!!

        click(R.id.patient_info)
        val list = ShadowDialog.getLatestDialog().findViewById<ExpandableListView>(R.id.diary_patient_info_expandable)
        // Builds the first child view of a group straight from the adapter: group 0 is the eyes,
        // group 1 the nose.
        val info = { organ: Int -> list.expandableListAdapter.getChildView(organ, 0, true, null, list).findViewById<TextView>(R.id.patientinfo_content).text.toString() }
        assertEquals(activity.getString(listOf(R.string.eyes_burden_medium_variant_1, R.string.eyes_burden_medium_variant_2,
                R.string.eyes_burden_medium_variant_3)[entry.categoryEyesVariant!!]), info(0))
        // The nose was never set, so its text comes from the "none" variants.
        assertEquals(activity.getString(listOf(R.string.nose_burden_none_variant_1, R.string.nose_burden_none_variant_2,
                R.string.nose_burden_none_variant_3)[entry.categoryNoseVariant!!]), info(1))
    }

    /**
     * The tall screen qualifier gives the calendar room to lay out more than one month, which
     * cell(future) needs because only laid-out months are searched.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    fun monthsStartOnMondayTodayOpensAndAFutureDayIsRefused() {
        val firstOfMonth = DateTime.now().withDayOfMonth(1)
        // Joda counts Monday as 1 and Sunday as 7, so the first enabled cell sits at dayOfWeek -
        // 1. For example, a month starting on a Wednesday (3) has two disabled cells in front.
        assertEquals(firstOfMonth.dayOfWeek - 1, cells(monthView(firstOfMonth)!!).indexOfFirst { it.isEnabled })

        todayCell()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Today has no entry, so tapping it shows the no-entry layout.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_entry_layout).visibility)

        // The first day of next month always lies in the future.
        val future = firstOfMonth.plusMonths(1)
        assertTrue(TestUser.idleUntil { cell(future) != null })
        cell(future)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.no_entries_for_days_in_future), dialogMessage())
    }
}
