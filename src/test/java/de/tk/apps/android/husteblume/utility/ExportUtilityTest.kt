/*
 * Checks the diary export. createDiaryCSVExport turns entries into rows of strings,
 * exportDiaryAsCSV writes those rows to a file in the app's cache, and exportDiaryAsPDF lays the
 * same rows out as a table in a PDF document. The tests read the results back, the CSV in
 * windows-1252 and the PDF through PdfBox's text stripper, so they check what a reader of the
 * files actually gets. Row 1 holds the first entry, with the date in column 0, VAS in column 1 and
 * the note in column 6.
 */
package de.tk.apps.android.husteblume.utility

import com.tom_roush.pdfbox.text.PDFTextStripper
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationFixture
import de.tk.apps.android.husteblume.model.DiaryEntry
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.charset.Charset

/** The CSV and PDF table rules of the diary export. */
@RunWith(RobolectricTestRunner::class)
class ExportUtilityTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun csvQuotesEveryFieldDoublesQuotesKeepsNotesOnOneLineAndIsWrittenInWindows1252() {
        val rows = ExportUtility.createDiaryCSVExport(context,
                listOf(DiaryEntry(submissionDay = DateTime(2026, 12, 1, 0, 0), notes = "Nase \"zu\"; Augen\ngerötet, 5 € → Arzt")))
        // An entry without VAS is exported with 0.
        assertEquals(listOf("01.12.2026", "0 ()", "Nase \"zu\", Augen gerötet, 5 € → Arzt"), listOf(rows[1][0], rows[1][1], rows[1][6]))

        EvaluationFixture.forgetFileProviderRoots()
        ExportUtility.exportDiaryAsCSV(context, ExportUtility.ExportSection.DIARY, "Dezember 2026", rows)

        // The file is read in windows-1252, the charset the export writes. In that charset ö and €
        // have their own bytes, while the arrow does not.
        val lines = File(context.cacheDir, ExportUtility.CSV_NAME).readLines(Charset.forName("windows-1252"))
        // The header has seven fields separated by semicolons, one per column of the rows.
        assertEquals(7, lines[0].split(";").size)
        assertTrue(lines[1].startsWith("\"01.12.2026\";"))
        // Characters windows-1252 lacks are replaced.
        assertTrue(lines[1].endsWith(";\"Nase \"\"zu\"\", Augen gerötet, 5 € ? Arzt\""))
    }

    @Test
    fun diaryTableContinuesOnNewPagesOfTheSameSizeEachNumbered() {
        // Thirty-one rows are more than one page holds, so the table must break onto a second
        // page.
        val month = (1..31).map { DiaryEntry(submissionDay = DateTime(2026, 12, it, 0, 0), notes = "Tag $it") }

        ExportUtility.exportDiaryAsPDF(context, "Dezember 2026", ExportUtility.createDiaryCSVExport(context, month)).use { pdf ->
            assertEquals(2, pdf.numberOfPages)
            assertEquals(pdf.getPage(0).mediaBox.toString(), pdf.getPage(1).mediaBox.toString())
            val (first, second) = (1..2).map { PDFTextStripper().apply { startPage = it; endPage = it }.getText(pdf) }
            assertTrue(first.contains("Datum") && first.contains("01.12.2026") && first.contains("Seite 1 von 2"))
            assertTrue(second.contains("31.12.2026") && second.contains("Seite 2 von 2"))
            // Each row is drawn on one page only: the first day appears only on page one and the
            // last day only on page two.
            assertFalse(second.contains("01.12.2026") || first.contains("31.12.2026"))
        }
    }

    @Test
    fun diaryPdfLeavesOutCharactersItsFontCannotDraw() {
        val rows = ExportUtility.createDiaryCSVExport(context, listOf(DiaryEntry(submissionDay = DateTime(2026, 12, 1, 0, 0), notes = "Birke \uD83C\uDF3C blüht")))

        ExportUtility.exportDiaryAsPDF(context, "Dezember 2026", rows).use { pdf ->
            val text = PDFTextStripper().getText(pdf)
            // The note contains a character the font cannot draw. The export must still produce a
            // document that keeps the words on either side of it.
            assertTrue(text.contains("Birke") && text.contains("blüht"))
        }
    }
}
