/*
 * Runs the export screen of the main activity end to end. Each test stores two diary entries,
 * opens the screen in one mode and waits until both spinners have a selection. It may pick an
 * output radio button, then starts the export and catches the chooser intent the activity fires.
 * The wrapped share intent carries a content URI whose path ends in a file name in the activity's
 * cache directory, which the test reads as CSV or parses with PdfBox. The fixture's server start
 * must come before storing, since it empties the diary table.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.export

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.RadioButton
import android.widget.Spinner
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationFixture
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationFixture.await
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.ProblemStrength
import de.tk.apps.android.husteblume.stubserver.StubServer
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.charset.Charset

/** The diary export (CSV, PDF) and the evaluation chart export (PDF), each written to a file and shared. */
@RunWith(RobolectricTestRunner::class)
class ExportTest {

    private lateinit var server: StubServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server = EvaluationFixture.startServerWithUser()
        // Must run before the activity shares anything, otherwise the content URI would be
        // resolved against roots cached by an earlier test.
        EvaluationFixture.forgetFileProviderRoots()
        // Midnight today; the second entry, one month earlier, lies in the previous month, so an
        // export of the current month leaves it out.
        val today = DateTime.now().withTimeAtStartOfDay()
        EvaluationFixture.store(DiaryEntry(submissionDay = today, vas = 2, eyeProblems = ProblemStrength.STRONG, notes = "Heuschnupfen"),
                DiaryEntry(submissionDay = today.minusMonths(1), vas = 2, notes = "letzter Monat"))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    /** Opens the export screen in the given mode, picks the diary's output format and starts the export; gives the shared intent. */
    private fun export(mode: String, output: Int? = null): Intent {
        activity.onGoToExport(mode)
        val screen = await { activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as? ExportFragment }.requireView()
        // The month spinner fills asynchronously; the export starts only once it holds a DateTime,
        // and likewise once the allergen spinner has any selection.
        await { screen.findViewById<Spinner>(R.id.month_spinner).selectedItem as? DateTime }
        await { screen.findViewById<Spinner>(R.id.allergen_spinner).selectedItem }
        // Without an output id, as in the chart export, no radio button is clicked and the
        // screen's preset choice stays.
        output?.let { screen.findViewById<RadioButton>(it).performClick() }
        screen.findViewById<Button>(R.id.export_start_button).performClick()
        // nextStartedActivity hands out each started intent once; a started intent that is not a
        // chooser is dropped and polling goes on.
        val chooser = await { shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        // The chooser wraps the actual share intent, which carries the MIME type and the stream
        // URI checked below.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    private fun sharedFile(share: Intent, name: String): File {
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("de.tk.apps.android.husteblume.provider", uri.authority)
        assertTrue(uri.path!!.endsWith(name))
        // Only the end of the URI path is matched against the name; the file itself is then opened
        // straight from the cache directory.
        return File(activity.cacheDir, name)
    }

    @Test
    fun diaryExportAsCsvWritesTheMonthsEntriesAndSharesTheFile() {
        val share = export(ExportFragment.IDENTIFIER_DIARY, R.id.radio_output_csv)

        assertEquals("text/comma-separated-values", share.type)
        // Read as windows-1252; another charset would garble the non-ASCII characters of the
        // German texts.
        val lines = sharedFile(share, "Export_Tagebuch.csv").readLines(Charset.forName("windows-1252"))
        // Two lines: the header and today's entry, since last month's entry is outside the
        // exported month.
        assertEquals(2, lines.size)
        assertTrue(lines[0].startsWith("\"Datum\";\"Gesamtbefinden\""))
        assertTrue(lines[1].startsWith("\"" + DateTime.now().toString("dd.MM.yyyy") + "\""))
        // The notes form the last quoted field of the semicolon-separated row.
        assertTrue(lines[1].endsWith(";\"Heuschnupfen\""))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the app runs, PDF pictures decoded by native graphics
    fun diaryExportAsPdfWritesTheMonthsTableAndSharesTheFile() {
        val share = export(ExportFragment.IDENTIFIER_DIARY, R.id.radio_output_pdf)

        assertEquals("application/pdf", share.type)
        PDDocument.load(sharedFile(share, "Export_Tagebuch.pdf")).use {
            // The two-entry diary fits on a single PDF page.
            assertEquals(1, it.numberOfPages)
            // the date column holds each date on one line
            assertTrue(PDFTextStripper().getText(it).contains(DateTime.now().toString("dd.MM.yyyy")))
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the app runs, PDF pictures decoded by native graphics
    fun chartExportAsPdfWritesTheChartPageAndSharesTheFile() {
        val share = export(ExportFragment.IDENTIFIER_EVALUATION)

        assertEquals("application/pdf", share.type)
        PDDocument.load(sharedFile(share, "Export_Auswertung.pdf")).use {
            assertEquals(1, it.numberOfPages)
            // logo, chart and the two legend images
            assertEquals(4, it.getPage(0).resources.xObjectNames.count())
        }
    }
}
