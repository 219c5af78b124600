/*
 * Drives the More screens of MainActivity under Robolectric against a StubServer. Each test checks
 * what a screen writes to Realm, what reaches the server, and which intents or dialogs it raises.
 * setUp empties the allergen and user tables, seeds three active allergens and then builds a new
 * user's main screen, so every list starts with the same three rows. tearDown stops the server.
 * Tests navigate with the activity's onGoTo methods and run the main looper with idle. They poll
 * with waitFor where a result arrives through the server, and use await to read server state back
 * as plain values.
 */
package de.tk.apps.android.husteblume.feature.main.more

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.TestUser
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.database.model.AllergenDB
import de.tk.apps.android.husteblume.database.model.UserDB
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.await
import de.tk.apps.android.husteblume.feature.main.idle
import de.tk.apps.android.husteblume.feature.main.laidOut
import de.tk.apps.android.husteblume.feature.main.mainScreenOfANewUser
import de.tk.apps.android.husteblume.feature.main.waitFor
import de.tk.apps.android.husteblume.feature.main.more.allergenic.AllergenicListAdapter
import de.tk.apps.android.husteblume.feature.main.more.allergenic.SimpleItemTouchHelperCallback
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.feature.main.more.personal_information.PersonalInformationFragment
import de.tk.apps.android.husteblume.model.AgeGroup
import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.model.Gender
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import de.tk.apps.android.husteblume.network.repositories.AlarmRepository
import de.tk.apps.android.husteblume.network.repositories.ProfileRepository
import de.tk.apps.android.husteblume.stubserver.StubServer
import io.realm.Realm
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

/** The More screens as a registered user reaches them from the main activity. */
@RunWith(RobolectricTestRunner::class)
class MoreScreensTest {

    /**
     * The Robolectric application, used to read strings and to pass to the helpers that build the
     * main screen.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Stopped in tearDown. Two tests also stop it mid-test so that the next server call fails.
     */
    private lateinit var server: StubServer
    /**
     * Set from the triple that mainScreenOfANewUser returns. Repository calls need it to address
     * this user on the server.
     */
    private lateinit var credentials: Credentials
    /**
     * The same activity for the whole test. Each screen is opened through its onGoTo method, and
     * back navigation is simulated with onBackPressed.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Deletes both tables in one transaction before seeding. The lists then hold exactly the
        // rows seeded below, and getUser starts equal to the default User().
        Realm.getDefaultInstance().apply {
            beginTransaction(); delete(AllergenDB::class.java); delete(UserDB::class.java); commitTransaction(); close()
        }
        // Three active allergens in this order. The expected orders in the tests below are derived
        // from it.
        RealmHelper.insertOrUpdateAllergens(listOf(AllergenBasic("BETU", "Birke", true),
                AllergenBasic("ALNU", "Erle", true), AllergenBasic("CORY", "Hasel", true)))
        // Destructures the returned server, credentials and activity into the lateinit fields used
        // by the tests and by tearDown.
        mainScreenOfANewUser(context).let { (server, credentials, activity) ->
            this.server = server; this.credentials = credentials; this.activity = activity
        }
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun allergensReorderedAndOneDeselectedAreStoredAndTheServerSetsItToLevelZero() {
        // Gives CORY a non-zero threshold on the server first, so the final check can show that
        // deselecting it removes it from the server. The call's result is ignored here.
        await { AlarmRepository.updateAllergenThreshold(credentials, "CORY", 3) }
        activity.onGoToAllergenic()
        // Returns only once the adapter holds three rows and the list is laid out, so holders
        // exist for positions 0 to 2.
        val list = listWith(R.id.allergenic_fragment_recyclerview, 3)

        // A drag of the first row onto the second, as the touch helper reports it.
        SimpleItemTouchHelperCallback(list.adapter as AllergenicListAdapter).onMove(list, holderAt(list, 0), holderAt(list, 1))
        // After the move the rows read ALNU, BETU, CORY. Position 2 is therefore CORY, and this
        // click switches it off.
        switchAt(list, 2).performClick()
        // The stored order and selection are checked only after going back and letting the main
        // looper run.
        activity.onBackPressed()
        idle()

        // Only the two still-active allergens are selected, in the dragged order.
        assertEquals(listOf("ALNU", "BETU"), RealmHelper.getSelectedAllergens().map { it.id })
        // Setting BETU to 2 returns the server's allergen map. The poll ends once that map holds
        // BETU alone: CORY, set to 3 above, is gone, and ALNU, never given a threshold, is absent
        // too.
        waitFor { await { AlarmRepository.updateAllergenThreshold(credentials, "BETU", 2) }.allergenValueMap == mapOf("BETU" to 2) }
    }

    @Test
    fun theLastActiveAllergenCannotBeSwitchedOff() {
        // Re-seeds with BETU as the only active allergen. The list below still has three rows, so
        // these entries replace the ones from setUp rather than adding to them.
        RealmHelper.insertOrUpdateAllergens(listOf(AllergenBasic("BETU", "Birke", true),
                AllergenBasic("ALNU", "Erle", false), AllergenBasic("CORY", "Hasel", false)))
        activity.onGoToAllergenic()
        val list = listWith(R.id.allergenic_fragment_recyclerview, 3)

        // Tries to switch off BETU, the only active row, at position 0.
        switchAt(list, 0).performClick()
        activity.onBackPressed()
        idle()

        // After going back, a dialog with the at-least-one-active message is showing, and BETU is
        // still the only selected allergen.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(context.getString(R.string.allergen_at_least_one_needs_to_be_active),
                dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals(listOf("BETU"), RealmHelper.getSelectedAllergens().map { it.id })
    }

    @Test
    fun personalInformationIsSavedThroughTheServer() {
        // Idles so the personal information fragment and its views exist before findViewById.
        activity.onGoToPersonal()
        idle()
        activity.findViewById<RadioGroup>(R.id.radio_group_gender).check(R.id.radio_button_female)
        activity.findViewById<RadioGroup>(R.id.radio_group_age_group).check(R.id.radio_button_20_to_40)
        // Spinner index 4 is stored as birthMonth 5, so the spinner is zero-based and the month
        // one-based: index 0 is month 1.
        activity.findViewById<Spinner>(R.id.month_spinner).setSelection(4)
        activity.onBackPressed()

        // Saving goes through the server, so the test polls until the local user shows the new
        // month. It then compares all fields locally and again with the profile read back from the
        // server.
        waitFor { RealmHelper.getUser().birthMonth == 5 }
        assertEquals(User(Gender.FEMALE, AgeGroup.TWENTY_TO_FORTY, 5), RealmHelper.getUser())
        assertEquals(User(Gender.FEMALE, AgeGroup.TWENTY_TO_FORTY, 5),
                await { ProfileRepository.getProfile(createBasicAuth(credentials), credentials.appId!!) })
    }

    @Test
    fun aThresholdChangeIsStoredAndRevertedWhenTheServerFails() {
        activity.onGoToPollen()
        // The pollen list is expected to show three rows, one per seeded allergen.
        val list = listWith(R.id.pollen_recyclerview, 3)
        // A lambda rather than a value: the row at position 0 can be rebound after each change, so
        // every call looks its switch up again.
        val switch = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(R.id.pollen_switch) }

        // Switching the first pollen row on stores threshold 4 for it.
        switch().performClick()
        waitFor { RealmHelper.getSelectedAllergensWithThreshold()[0].threshold == 4 }

        // With the server stopped, the second click's update fails. The switch returns to checked,
        // the stored threshold stays 4 and the row's fade-in container stays visible.
        server.stop()
        switch().performClick()
        // The null check lets the poll go on while position 0 has no holder, instead of failing on
        // the !! in the lambda.
        waitFor { list.findViewHolderForAdapterPosition(0) != null && switch().isChecked }
        assertEquals(4, RealmHelper.getSelectedAllergensWithThreshold()[0].threshold)
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.pollen_fade_in_container).visibility)
    }

    @Test
    fun feedbackAndImprintStartMailSurveyAndPhoneIntents() {
        activity.onGoToFeedback()
        idle()
        activity.findViewById<View>(R.id.feedback_email_button).performClick()
        // nextStartedActivity returns and removes the oldest started intent, so each check reads
        // the intent of the click just before it.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("message/rfc822", mail.type)
        // The first recipient must be the feedback address from the string resources.
        assertEquals(context.getString(R.string.feedback_email_adresse), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        activity.findViewById<View>(R.id.feedback_survey_button).performClick()
        // Only the survey link's scheme is checked.
        assertEquals("https", shadowOf(activity).nextStartedActivity.data!!.scheme)

        activity.onGoToImprint()
        idle()
        activity.findViewById<View>(R.id.imprint_cs_phone).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial and mailto URIs are built from the text shown in the clicked views, so the test
        // reads that text back for its expectation.
        assertEquals("tel:" + activity.findViewById<TextView>(R.id.imprint_cs_phone).text, dial.dataString)
        activity.findViewById<View>(R.id.imprint_cs_email).performClick()
        val email = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, email.action)
        assertEquals("mailto:" + activity.findViewById<TextView>(R.id.imprint_cs_email).text, email.dataString)
    }

    @Test
    fun withoutAMailAppTheFeedbackButtonShowsAMessage() {
        // With checkActivities on, Robolectric throws for intents that no activity resolves. The
        // mail intent then fails as it would on a device without a mail app, and the screen shows
        // its error text instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        activity.onGoToFeedback()
        idle()
        activity.findViewById<View>(R.id.feedback_email_button).performClick()
        assertTrue(TestUser.messageShown(activity, context.getString(R.string.intent_error_text)))
    }

    // ---- the rules these rest on

    @Test
    fun activeAllergensKeepTheirOrderAboveInactiveOnesSortedByNameAndDragsStayAmongTheActive() {
        activity.onGoToAllergenic()
        val list = listWith(R.id.allergenic_fragment_recyclerview, 3)
        val adapter = list.adapter as AllergenicListAdapter
        val callback = SimpleItemTouchHelperCallback(adapter)
        // Long-press drag and swipe are off. The movement flags allow only up and down drags and
        // no swipe direction.
        assertFalse(callback.isLongPressDragEnabled)
        assertFalse(callback.isItemViewSwipeEnabled)
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0),
                callback.getMovementFlags(list, list.findViewHolderForAdapterPosition(0)!!))

        // After Birke goes off the rows are re-sorted and Erle moves to position 0, so the second
        // click at position 0 switches Erle off.
        switchAt(list, 0).performClick() // Birke off
        switchAt(list, 0).performClick() // Erle off
        // CORY, the only active allergen, stays on top. The inactive ones follow sorted by name:
        // Birke before Erle.
        assertEquals(listOf("CORY", "BETU", "ALNU"), adapter.allergenicSwitchItemsList.map { it.id })

        // Moving the active row onto an inactive position is not applied, and the order stays
        // unchanged.
        callback.onMove(list, holderAt(list, 0), holderAt(list, 2))
        assertEquals(listOf("CORY", "BETU", "ALNU"), adapter.allergenicSwitchItemsList.map { it.id })
    }

    @Test
    fun theSliderSetsThresholdsOneToThreeBelowTheSwitchedOnFour() {
        activity.onGoToPollen()
        val list = listWith(R.id.pollen_recyclerview, 3)
        // Switching the first row on stores threshold 4 for it, as in the revert test above.
        holderAt(list, 0).itemView.findViewById<SwitchCompat>(R.id.pollen_switch).performClick()
        waitFor { RealmHelper.getSelectedAllergensWithThreshold()[0].threshold == 4 }

        val slider = holderAt(list, 0).itemView.findViewById<SeekBar>(R.id.pollen_slider)
        // With threshold 4 the slider sits at progress 2. Dragging it to the left end below stores
        // threshold 1.
        assertEquals(2, slider.progress)
        // One shared timestamp for a synthetic touch sequence: down at the slider's middle, moved
        // to x 0, then lifted at x 0. Together these drag it to its minimum.
        val time = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to slider.width / 2f, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f)) {
            slider.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, slider.height / 2f, 0))
        }

        waitFor { RealmHelper.getSelectedAllergensWithThreshold()[0].threshold == 1 }
        // Setting CORY to 0 returns the server's map, which then holds BETU at 1 alone. The
        // slider's value has therefore reached the server.
        assertEquals(mapOf("BETU" to 1), await { AlarmRepository.updateAllergenThreshold(credentials, "CORY", 0) }.allergenValueMap)
    }

    @Test
    fun aServerErrorOnSavingPersonalInformationOffersToDiscardAndStoresNothing() {
        activity.onGoToPersonal()
        idle()
        activity.findViewById<RadioGroup>(R.id.radio_group_gender).check(R.id.radio_button_male)
        activity.findViewById<RadioGroup>(R.id.radio_group_age_group).check(R.id.radio_button_over_40)
        // The server stops after both choices are made, so the save that going back triggers
        // fails.
        server.stop()
        activity.onBackPressed()

        // The null-tolerant chain lets the poll go on while no dialog, or a different one, is the
        // latest.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == context.getString(R.string.discard_changes) }
        // Nothing was stored locally: the user still equals the default User().
        assertEquals(User(), RealmHelper.getUser())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming the discard leaves the personal information screen.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container) !is PersonalInformationFragment)
    }

    @Test
    fun incompletePersonalInformationIsNotSavedAndBackLeaves() {
        activity.onGoToPersonal()
        idle()
        // Only gender is chosen, and the age group stays unset.
        activity.findViewById<RadioGroup>(R.id.radio_group_gender).check(R.id.radio_button_female)
        activity.onBackPressed()
        idle()

        // Going back still leaves the screen, and no user data is stored.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container) !is PersonalInformationFragment)
        assertEquals(User(), RealmHelper.getUser())
    }

    /**
     * Finds the settings switch in the row at the given position, through holderAt, so the list is
     * laid out first.
     */
    private fun switchAt(list: RecyclerView, position: Int): SwitchCompat =
            holderAt(list, position).itemView.findViewById(R.id.item_recycler_settings_switch)

    /**
     * laidOut runs a layout pass before the lookup so bound rows have holders. The !! fails the
     * test at once if the position has none.
     */
    private fun holderAt(list: RecyclerView, position: Int): RecyclerView.ViewHolder =
            laidOut(list).findViewHolderForAdapterPosition(position)!!

    /**
     * Idles first so the screen's fragment is attached. It then polls until the adapter holds the
     * given number of items and returns the laid-out list, ready for holder lookups.
     */
    private fun listWith(id: Int, items: Int): RecyclerView {
        idle()
        val list = activity.findViewById<RecyclerView>(id)
        waitFor { list.adapter?.itemCount == items }
        return laidOut(list)
    }
}
