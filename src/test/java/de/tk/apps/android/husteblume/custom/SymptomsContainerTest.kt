/*
 * Builds one form container in the app theme and records, through its tab listener, which page was
 * opened last. The tests drive that page's widgets by id and read the result back through
 * retrieveDiaryEntry. JUnit creates a new test instance per method, so each test starts with a
 * fresh container.
 */
package de.tk.apps.android.husteblume.custom

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Medicine
import de.tk.apps.android.husteblume.model.ProblemStrength
import de.tk.apps.android.husteblume.ui.DiaryLabeledSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The diary entry form: what the tabs' pages give as an entry, what an entry puts back, and the reset. */
@RunWith(RobolectricTestRunner::class)
class SymptomsContainerTest {

    /**
     * Set by onSelectTab; open relies on the tab click calling the listener before performClick
     * returns.
     */
    private var page: View? = null
    /**
     * The theme wrapper lets the inflated pages resolve their attributes from R.style.AppTheme.
     */
    private val container = SymptomsContainer(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)).apply {
        setup(object : SymptomsContainer.SymptomsTabListener {
            override fun onSelectTab(view: View?) {
                page = view
            }
        })
    }

    /**
     * Clicks the tab with that id and returns the page the listener reported. The !! fails the
     * test if no page was reported.
     */
    private fun open(tab: Int): View {
        container.findViewById<SymptomsView>(tab).performClick()
        return page!!
    }

    private fun tab(id: Int) = container.findViewById<SymptomsView>(id).isChecked

    @Test
    fun entryIsReadFromThePages() {
        // The button at index 3 is the fourth in the group and comes back as vas 4 below.
        open(R.id.vas).findViewById<RadioGroup>(R.id.vas_group).getChildAt(3).performClick()
        open(R.id.eye_problem).apply {
            // Progress 3 on this seekbar is read back as ProblemStrength.STRONG.
            findViewById<SeekBar>(R.id.eye_problem_strength_seekbar).progress = 3
            findViewById<DiaryLabeledSwitch>(R.id.eye_itch_switch).isChecked = true
        }
        open(R.id.medicine).apply {
            findViewById<DiaryLabeledSwitch>(R.id.meds_other_switch).isChecked = true
            findViewById<DiaryLabeledSwitch>(R.id.meds_eye_drops_switch).isChecked = true
        }
        open(R.id.note).findViewById<AppCompatEditText>(R.id.note_input_text).setText("Heuschnupfen")

        val entry = container.retrieveDiaryEntry()
        assertEquals(4, entry.vas)
        assertEquals(ProblemStrength.STRONG, entry.eyeProblems)
        assertEquals(true, entry.eyeItching)
        assertEquals(ProblemStrength.NONE, entry.noseProblems)
        // The switches were set as other, then eye drops, yet the list reads EYE_DROPS, OTHER, so
        // its order is not the order of setting.
        assertEquals(listOf(Medicine.EYE_DROPS, Medicine.OTHER), entry.medicines)
        assertEquals("Heuschnupfen", entry.notes)
        // Only the range of the category variants is checked, each from 0 to 2.
        assertTrue(listOf(entry.categoryEyesVariant, entry.categoryNoseVariant, entry.categoryLungVariant).all { it in 0..2 })
        // The note page was opened last; "Heuschnupfen" has 12 characters against the 500 limit.
        assertEquals("12 / 500 Zeichen", page!!.findViewById<TextView>(R.id.char_counter).text.toString())
        // The tabs of the pages that were touched are checked, while the untouched nose tab stays
        // off.
        assertTrue(container.isVasSelected() && container.symptomsChecked() && tab(R.id.vas) && tab(R.id.note))
        assertFalse(tab(R.id.nose_problem))
    }

    @Test
    fun storedEntryIsLoadedBackAndResetClearsIt() {
        val stored = DiaryEntry(vas = 2, noseProblems = ProblemStrength.LIGHT, noseSneezing = true, lungCough = true,
                medicines = listOf(Medicine.TABLETS), notes = "Niesen")
        // Loading checks every tab, including the eye tab, although the stored entry sets no eye
        // field.
        container.loadDiaryEntryDataToViews(stored)

        val entry = container.retrieveDiaryEntry()
        assertEquals(listOf(2, ProblemStrength.LIGHT, true, true, listOf(Medicine.TABLETS), "Niesen"),
                listOf(entry.vas, entry.noseProblems, entry.noseSneezing, entry.lungCough, entry.medicines, entry.notes))
        assertTrue(listOf(R.id.vas, R.id.eye_problem, R.id.nose_problem, R.id.lung_problem, R.id.medicine, R.id.note).all { tab(it) })

        container.resetEverything()
        val cleared = container.retrieveDiaryEntry()
        // After the reset, neither the vas nor any symptom counts as chosen.
        assertFalse(container.isVasSelected() || container.symptomsChecked())
        assertEquals(listOf(0, ProblemStrength.NONE, false, emptyList<Medicine>(), ""),
                listOf(cleared.vas, cleared.noseProblems, cleared.noseSneezing, cleared.medicines, cleared.notes))
    }

    @Test
    fun notesStopAtTheNoteLength() {
        // The 600 characters are cut to 500, and the counter shows the limit as reached.
        open(R.id.note).findViewById<AppCompatEditText>(R.id.note_input_text).setText("a".repeat(600))

        assertEquals(500, container.retrieveDiaryEntry().notes?.length)
        assertEquals("500 / 500 Zeichen", page!!.findViewById<TextView>(R.id.char_counter).text.toString())
    }
}
