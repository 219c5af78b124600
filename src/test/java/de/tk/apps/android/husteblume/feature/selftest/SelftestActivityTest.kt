/*
 * Runs the self-test from MainActivity through its four steps under Robolectric. It then checks
 * that the scored result is stored, sent, handed back to MainActivity and shown there. answer
 * clicks the positive radio button for each listed question in the yes set and the negative one
 * for every other listed question. press clicks a step's button and idles the main looper so that
 * the next step is on screen before it is answered.
 */
package de.tk.apps.android.husteblume.feature.selftest

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.TestUser
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.model.SendStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelftestActivityTest {

    private fun Activity.answer(yes: Set<Int>, vararg questions: Int) = questions.forEach {
        // The radio button is looked up inside each QuestionView, because every question uses the
        // same two answer ids.
        findViewById<QuestionView>(it).findViewById<RadioButton>(if (it in yes) R.id.group_answers_positive else R.id.group_answers_negative).performClick()
    }

    private fun Activity.press(button: Int) {
        findViewById<Button>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun answersOverFourStepsAreScoredStoredSentAndShownInMainActivity() {
        TestUser.register()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.onStartSelftestActivity()
        // onStartSelftestActivity starts the self-test for a result. The recorded intent is used
        // to build SelftestActivity and later to route the result back.
        val started = shadowOf(main).nextStartedActivityForResult
        val selftest = Robolectric.buildActivity(SelftestActivity::class.java, started.intent).setup().get()

        // Step one: only nose itching is answered yes.
        selftest.answer(setOf(R.id.questionview_noseItching), R.id.questionview_noseItching, R.id.questionview_noseSneezing,
                R.id.questionview_noseRunning, R.id.questionview_noseBlocked, R.id.questionview_eyeProblems)
        selftest.press(R.id.selftest_one_continue_button)
        // Step two: only near grasslands is answered yes.
        selftest.answer(setOf(R.id.questionview_nearGrasslands), R.id.questionview_springSummer, R.id.questionview_nearGrasslands,
                R.id.questionview_nearAnimals, R.id.questionview_bedAtNight, R.id.questionview_roomsCarpet, R.id.questionview_certainFoods)
        selftest.press(R.id.selftest_two_continue_button)
        // Step three sets the severity slider to 4.
        selftest.findViewById<SeekBar>(R.id.selftest_three_seekBar).progress = 4
        selftest.press(R.id.selftest_three_continue_button)
        // Step four answers every diagnosis question no; diagnoses add nothing to the score
        // anyway.
        selftest.answer(emptySet(), R.id.questionview_pollen, R.id.questionview_mite, R.id.questionview_animalhair,
                R.id.questionview_food, R.id.questionview_misc)
        selftest.press(R.id.selftest_four_finish_button)

        // Waits until the activity is finishing and the result has been sent, which happens on
        // real background threads.
        assertTrue(TestUser.idleUntil { selftest.isFinishing && RealmHelper.getSelftestSendStatus() == SendStatus.DONE })
        assertEquals(Activity.RESULT_OK, shadowOf(selftest).resultCode)
        // 9 = 2 for nose itching + 5 for near grasslands + 2 for severity 4, using the weights
        // fixed in SelftestResultCalculationsTest.
        assertEquals(9, RealmHelper.getSelftest()?.result)
        // Robolectric does not deliver the result on its own, so it is handed to MainActivity by
        // hand.
        shadowOf(main).receiveResult(started.intent, shadowOf(selftest).resultCode, shadowOf(selftest).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // The shown text starts with the score followed by a space.
        assertTrue(main.findViewById<TextView>(R.id.selftest_result_textview_result).text.startsWith("9 "))
    }
}
