/*
 * Checks the dialogs the dashboard shows based on a visit counter. Each visit to the prediction
 * tab raises a count kept in RatingPopUpPrefrences, and at certain counts MainActivity shows
 * either the rating question or the survey question. Declining the rating leads to the survey,
 * which comes back five visits later until it is answered. Accepting the rating opens a market
 * link. Each test starts a StubServer and puts its URL in a system property before the activity is
 * built, then stops the server afterwards.
 */
package de.tk.apps.android.husteblume.utility

import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.tk.apps.android.husteblume.MainApplication
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.stubserver.StubServer
import de.tk.apps.android.husteblume.utility.preferences.AppVersionPreferences
import de.tk.apps.android.husteblume.utility.preferences.RatingPopUpPrefrences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rating and survey questions that the dashboard asks after a number of visits. */
@RunWith(RobolectricTestRunner::class)
class RatingUtilityTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer(0).start()
        System.setProperty(StubServer.SERVER_URL_PROPERTY, server.baseUrl())
    }

    @After
    fun stop() = server.stop()

    /** Opens the dashboard tab [times] times and returns the dialogs shown meanwhile. */
    private fun MainActivity.visitDashboard(times: Int): List<Dialog> {
        // ShadowDialog keeps every dialog shown during the test. Counting them first means only
        // the dialogs that appear during these visits are returned.
        val before = ShadowDialog.getShownDialogs().size
        repeat(times) {
            findViewById<View>(R.id.main_action_prediction).performClick()
            // Idling the main looper runs the work posted by the click, including any dialog it
            // shows, before the next click.
            shadowOf(Looper.getMainLooper()).idle()
        }
        return ShadowDialog.getShownDialogs().drop(before)
    }

    /**
     * Calling toString on a null text gives the string "null", so a dialog without a message view
     * fails the comparison instead of throwing.
     */
    private fun Dialog.message() = findViewById<TextView>(android.R.id.message)?.text.toString()

    private fun Dialog.tap(button: Int) {
        (this as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun ratingIsAskedOnTheSeventhVisitAndNotAgainOnceAnswered() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Starting the activity already counts one visit. Five clicks bring the count to six with
        // no dialog, and the next click makes seven, where the rating is asked.
        assertEquals(1, RatingPopUpPrefrences.getVisitsToDashboard(context))
        assertTrue(main.visitDashboard(5).isEmpty())

        val rating = main.visitDashboard(1).single()
        assertEquals(context.getString(R.string.rating_dialog_question), rating.message())
        rating.tap(DialogInterface.BUTTON_POSITIVE)
        // The positive answer starts an activity with a market: URI.
        assertEquals("market", shadowOf(main).nextStartedActivity.data?.scheme)
        assertTrue(main.visitDashboard(10).isEmpty())
    }

    @Test
    fun decliningOffersTheSurveyWhichLaterComesBackAfterFiveVisits() {
        // With six visits saved, the activity's own visit on start makes seven, so the rating
        // dialog is already showing and gets declined with the negative button.
        RatingPopUpPrefrences.saveVisitsToDashboard(context, 6)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().tap(DialogInterface.BUTTON_NEGATIVE)

        val survey = ShadowDialog.getLatestDialog()
        assertEquals(context.getString(R.string.survey_dialog_text), survey.message())
        survey.tap(DialogInterface.BUTTON_NEGATIVE)
        // After the survey is declined, four visits pass without a dialog and the fifth shows the
        // survey again.
        assertTrue(main.visitDashboard(4).isEmpty())

        val again = main.visitDashboard(1).single()
        assertEquals(context.getString(R.string.survey_dialog_text), again.message())
        again.tap(DialogInterface.BUTTON_POSITIVE)
        assertTrue(main.visitDashboard(10).isEmpty())
    }

    @Test
    fun aNewVersionResetsTheQuestionsOnlyOnce() {
        val app = context as MainApplication
        // Puts the three values that a version change resets into a non-initial state.
        fun answered() {
            RatingPopUpPrefrences.saveVisitsToDashboard(context, 9)
            RatingPopUpPrefrences.saveRatingPopUpShown(context, false)
            RatingPopUpPrefrences.saveSurveyPopUpShown(context, true)
        }
        // Storing version 1 makes the first onCreate see a version change. The reset sets visits
        // to 0, lets the rating be asked again and clears the survey flag.
        AppVersionPreferences.saveVersionInfo(context, 1)
        answered()
        app.onCreate()
        assertEquals(0, RatingPopUpPrefrences.getVisitsToDashboard(context))
        assertTrue(RatingPopUpPrefrences.shouldShowRatingPopup(context))
        assertFalse(RatingPopUpPrefrences.shouldShowSurveyPopup(context))

        // The first onCreate stored the current version, so the second finds no change and leaves
        // the nine visits and the rating flag as they are.
        answered()
        app.onCreate()
        assertEquals(9, RatingPopUpPrefrences.getVisitsToDashboard(context))
        assertFalse(RatingPopUpPrefrences.shouldShowRatingPopup(context))
    }
}
