/*
 * Drives the main activity under Robolectric against a stub server that holds a registered user.
 * The test switches the bottom navigation to the evaluation tab, waits for the daily child
 * fragment, dismisses the hint and checks the stored flag. It then opens and closes the info
 * dialog and finally leaves the tab and comes back. Every wait goes through the fixture's await,
 * which idles the main looper until a lambda gives non-null, so each step sees the UI that the
 * previous click set off.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.assertTextsWhole
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationFixture.await
import de.tk.apps.android.husteblume.feature.main.evaluation.daily.DailyEvaluationFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.evaluationinfo.EvaluationInfoDialogFragment
import de.tk.apps.android.husteblume.stubserver.StubServer
import de.tk.apps.android.husteblume.utility.preferences.EvaluationHintPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The hint on the first visit of the evaluation tab and the info dialog behind the daily info button. */
@RunWith(RobolectricTestRunner::class)
class EvaluationDialogsTest {

    /**
     * The application context supplies the hint text for matching and is passed to the preference
     * check.
     */
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Each test gets a freshly started server with a registered user and emptied diary,
        // allergen and identifier tables; tearDown stops it again.
        server = EvaluationFixture.startServerWithUser()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Selecting the item swaps fragments asynchronously, so the fragment is awaited; the safe cast
     * gives null while another fragment still fills the container, which keeps await polling.
     */
    private fun MainActivity.openEvaluation(): EvaluationFragment {
        findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.main_action_evaluation
        return await { supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? EvaluationFragment }
    }

    /**
     * Hints are recognised by their message text, not by type, because ShadowDialog keeps every
     * dialog shown during the test, including the info dialog; a dialog without a message view
     * yields the string "null" and drops out.
     */
    private fun hints() = ShadowDialog.getShownDialogs().filter {
        it.findViewById<TextView>(android.R.id.message)?.text.toString() == context.getString(R.string.evaluation_hint_dialog_text)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a phone of 360 x 640 dp
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun hintComesOnTheFirstVisitOnlyAndTheInfoButtonOpensAClosableExplanation() {
        // setup() takes the activity through create, start and resume, so the bottom navigation
        // exists before openEvaluation uses it.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val evaluation = main.openEvaluation()
        val daily = await { evaluation.childFragmentManager.findFragmentById(R.id.evaluation_fragment_container) as? DailyEvaluationFragment }
        // single() fails both when no hint came and when the first visit showed it twice.
        val hint = hints().single() as AlertDialog
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Dismissal follows the click, so the preference is only checked once the dialog reports
        // it is no longer showing.
        await { hint.takeIf { !it.isShowing } }
        assertTrue(EvaluationHintPreferences.hasElaluationHintBeenShown(context))

        daily.requireView().findViewById<View>(R.id.evaluation_info).performClick()
        // The info dialog is a dialog fragment in the evaluation fragment's child manager; its
        // dialog stays null until the fragment is created, which await waits out.
        val info = await { evaluation.childFragmentManager.fragments.filterIsInstance<EvaluationInfoDialogFragment>().firstOrNull()?.dialog }
        assertTrue(info.isShowing)
        assertTextsWhole(info.window!!.decorView)
        info.findViewById<View>(R.id.evaluation_close).performClick()
        await { info.takeIf { !it.isShowing } }

        // Going to the prediction tab and back makes a second visit; the count stays 1 because
        // getShownDialogs still holds the dismissed first hint, so a new hint would make it 2.
        main.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.main_action_prediction
        main.openEvaluation()
        assertEquals(1, hints().size)
    }
}
