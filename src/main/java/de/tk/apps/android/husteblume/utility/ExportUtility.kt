/*
 * Builds diary exports as CSV rows or a paginated PDF table, and evaluation exports as a one-page
 * chart PDF, then hands the file to a share chooser. createDiaryCSVExport turns DiaryEntry objects
 * into a header row plus one string row per entry. Those rows go either to exportDiaryAsCSV, which
 * writes and shares a file in one step, or to exportDiaryAsPDF. A PDDocument from exportDiaryAsPDF
 * or exportChartAsPDF must then be passed to outputPdfContentToFile, which saves, closes and
 * shares it. Font, logo and legend files are read from SavingUtil's temp directory under the cache
 * dir; missing fonts fall back to Helvetica and missing images are skipped.
 */
package de.tk.apps.android.husteblume.utility

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.opencsv.CSVWriter
import com.penta.boxable_android.BaseTable
import com.penta.boxable_android.HorizontalAlignment
import com.penta.boxable_android.VerticalAlignment
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDFont
import com.tom_roush.pdfbox.pdmodel.font.PDTrueTypeFont
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.pdmodel.font.encoding.Encoding
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.ProblemStrength
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter

object ExportUtility {
    val FORMAT_CSV = "CSV"
    val FORMAT_PDF = "PDF"
    /**
     * displayName is a string resource id that fills the share subject; outputPdfContentToFile
     * also uses the section to choose the PDF file name.
     */
    enum class ExportSection(val displayName: Int) {
        DIARY(R.string.menu_navigation_diary),
        EVALUATION(R.string.menu_navigation_evaluation)
    }

    /**
     * Fixed name in the cache root, so each CSV export overwrites the previous one.
     */
    val CSV_NAME = "Export_Tagebuch.csv"

    /**
     * Page size in PDF units, wider than tall, so every generated page is landscape; all margins
     * below are measured against these two values.
     */
    private const val PDF_WIDTH = 3700f
    private const val PDF_HEIGHT = 2627f
    private const val PAGE_NUMBER_BOTTOM_MARGIN = 50f

    private const val MARGIN = 100f
    private const val LOGO_TOP_MARGIN = 360f
    private const val HEADLINE_TOP_MARGIN = 420f
    private const val TABLE_TOP_MARGIN = 540f
    private const val CHART_TOP_MARGIN = 1120f
    private const val LEGEND_TOP_MARGIN = 1780f
    private const val LEGEND_X_OFFSET = 40f
    private const val HEADLINE_FONT_SIZE = 72f
    private const val FONT_SIZE = 48f
    private const val CELL_HEIGHT = 92.5f
    /**
     * Column widths passed to createCell, one per column in the order insertHeadline writes them;
     * createTable falls back to CELL_VAS_WIDTH for any column past the seventh.
     */
    private const val CELL_DATE_WIDTH = 8f
    private const val CELL_VAS_WIDTH = 12f
    private const val CELL_EYE_WIDTH = 14f
    private const val CELL_NOSE_WIDTH = 14f
    private const val CELL_LUNG_WIDTH = 14f
    private const val CELL_MEDS_WIDTH = 18f
    private const val CELL_NOTICE_WIDTH = 20.3f
    private const val CELL_INNER_TEXT_LEFT_PADDING = 12f
    private const val CHART_EXPORT_WIDTH = 3516f
    private const val CHART_EXPORT_HEIGHT = 600f
    private const val LEGEND_WIDTH = 720f
    private const val LEGEND_HEIGHT = 600f
    private const val LOGO_SIZE = 312f

    /**
     * Writes the given rows to a CSV file in the cache directory and opens a share chooser for it,
     * with a subject built from the section name and period.
     */
    fun exportDiaryAsCSV(context: Context, exportSection: ExportSection, exportPeriod: String, csvContent: List<List<String>>) {
        try {
            val csv =
                File(context.cacheDir.absolutePath + File.separator + CSV_NAME)
            // Semicolon-separated and encoded as windows-1252. The quote character is also passed
            // as the escape character, so a quote inside a field is written doubled. Characters
            // that windows-1252 cannot represent are replaced by the writer's encoder.
            val writer =
                CSVWriter(
                    OutputStreamWriter(
                        FileOutputStream(csv),
                        "windows-1252"
                    ), ';', CSVWriter.DEFAULT_QUOTE_CHARACTER, CSVWriter.DEFAULT_QUOTE_CHARACTER, CSVWriter.DEFAULT_LINE_END
                )

            // A row that fails to write is logged and skipped, and the remaining rows are still
            // written.
            for (linearray in csvContent) {
                try {
                    writer.writeNext(linearray.toTypedArray())
                } catch (e: Exception) {
                    Timber.e("Error when trying to write line -> $linearray <- to CSV")
                }

            }

            // Closing flushes the buffered output, so the file is complete before its URI is
            // shared.
            writer.close()

            val msg = Intent(Intent.ACTION_SEND)
            msg.type = "text/comma-separated-values"
            msg.putExtra(
                Intent.EXTRA_SUBJECT, context.getString(
                    R.string.export_email_subject,
                    context.getString(exportSection.displayName),
                    exportPeriod
                )
            )
            // Lets the receiving app read the content URI; getUriForFile needs a FileProvider
            // declared with the package name plus ".provider" as authority whose paths cover the
            // cache dir, or it throws.
            msg.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            msg.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".provider",
                    csv
                )
            )
            ContextCompat.startActivity(context, Intent.createChooser(msg, "Export speichern"), null)
            // Runs right after the chooser is launched, not after the user has picked a target.
            SavingUtil.cleanTempFiles(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The first row is always the header; the entries follow in input order, so an empty list
     * yields only the header. The same rows feed both the CSV and the PDF export.
     */
    fun createDiaryCSVExport(context: Context, diaryEntries: List<DiaryEntry>): List<List<String>> {
        val stringList = ArrayList<List<String>>()
        insertHeadline(stringList)

        diaryEntries.forEach {
            val fillList = ArrayList<String>()
            stringList.add(insertEntry(context, fillList, it))
        }

        return stringList
    }

    /**
     * Column order here must match insertEntry and the width mapping in createTable.
     */
    private fun insertHeadline(stringList: MutableList<List<String>>) {
        val dateCell = ArrayList<String>()
        dateCell.add("Datum")
        dateCell.add("Gesamtbefinden")
        dateCell.add("Belastung Auge")
        dateCell.add("Belastung Nase")
        dateCell.add("Belastung Lunge")
        dateCell.add("Eingenommene Mediakamente")
        dateCell.add("Notizen")
        stringList.add(dateCell)
    }

    /**
     * Appends the seven cells for one entry to the passed list and returns that same list.
     */
    private fun insertEntry(context: Context, stringList: MutableList<String>, entry: DiaryEntry): List<String> {
        // A date that cannot be formatted leaves the first cell empty rather than failing.
        val dateString = DateUtility.formatDateToString(entry.submissionDay, DatePattern.DayMonthYear)
            ?: ""
        stringList.add(dateString)

        stringList.add(
            DiaryEntryMappingUtility.appendVasValue(
                context,
                entry.vas ?: 0
            )
        )

        // Each symptom string is dropped when it equals the no-symptoms text; otherwise it gets a
        // ", " prefix so it can follow the strength text. For strength text A and symptoms B, the
        // cell becomes "A, B"; with no symptoms, just "A".
        var eyeSymptoms = DiaryEntryMappingUtility.retrieveEyeSymptomsString(context, entry)
        eyeSymptoms = if (eyeSymptoms == context.getString(R.string.diary_no_symptoms)) "" else ", $eyeSymptoms"
        var noseSymptoms = DiaryEntryMappingUtility.retrieveNoseSymptomsString(context, entry)
        noseSymptoms = if (noseSymptoms == context.getString(R.string.diary_no_symptoms)) "" else ", $noseSymptoms"
        var lungSymptoms = DiaryEntryMappingUtility.retrieveLungSymptomsString(context, entry)
        lungSymptoms = if (lungSymptoms == context.getString(R.string.diary_no_symptoms)) "" else ", $lungSymptoms"

        // A null problem strength is treated as ProblemStrength.NONE, so all three columns are
        // always filled.
        stringList.add(DiaryEntryMappingUtility.appendProblems(context, entry.eyeProblems ?: ProblemStrength.NONE) + eyeSymptoms)
        stringList.add(DiaryEntryMappingUtility.appendProblems(context, entry.noseProblems ?: ProblemStrength.NONE) + noseSymptoms)
        stringList.add(DiaryEntryMappingUtility.appendProblems(context, entry.lungProblems ?: ProblemStrength.NONE) + lungSymptoms)
        stringList.add(DiaryEntryMappingUtility.getMedsString(context, entry))

        // Line breaks become spaces and semicolons become commas, so a note stays on one line and
        // never contains the CSV separator.
        var notes = entry.notes ?: ""
        notes = notes.replace("\n", " ")
        notes = notes.replace(";", ",")
        stringList.add(notes)

        return stringList
    }

    /**
     * Lays out rows from createDiaryCSVExport as a table; the returned document is still open and
     * must go to outputPdfContentToFile.
     */
    fun exportDiaryAsPDF(context: Context, exportPeriod: String, csvContent: List<List<String>>): PDDocument {
        return createTable(context, exportPeriod, csvContent)
    }

    private fun createTable(
        context: Context,
        period: String,
        contents: List<List<String>>
    ): PDDocument {
        // PDFBox's Android resources must be initialised before fonts are created.
        PDFBoxResourceLoader.init(context)
        val document = PDDocument()
        val page = PDPage()
        val regularFontFile = File(File(context.cacheDir, SavingUtil.TEMP_DIRECTORY_NAME), SavingUtil.FILENAME_REGULAR_FONT)
        val mediumFontFile = File(File(context.cacheDir, SavingUtil.TEMP_DIRECTORY_NAME), SavingUtil.FILENAME_MEDIUM_FONT)
        val logoFile = File(File(context.cacheDir, SavingUtil.TEMP_DIRECTORY_NAME), SavingUtil.FILENAME_LOGO)
        // The TrueType font from the cache is loaded with WinAnsi encoding; without the file,
        // built-in Helvetica is used. This choice decides which characters encodableText keeps.
        val regularFont = if (regularFontFile.exists()) {
            PDTrueTypeFont.load(document, regularFontFile, Encoding.getInstance(COSName.WIN_ANSI_ENCODING))
        } else {
            PDType1Font.HELVETICA
        }
        val mediumFont = if (mediumFontFile.exists()) {
            PDTrueTypeFont.load(document, mediumFontFile, Encoding.getInstance(COSName.WIN_ANSI_ENCODING))
        } else {
            PDType1Font.HELVETICA_BOLD
        }

        page.mediaBox = PDRectangle(PDF_WIDTH, PDF_HEIGHT)
        document.addPage(page)

        // With the 3700 by 2627 page and a margin of 100, the table is 3500 wide, yStart is 2327
        // and yStartNewPage is 2087.
        val tableWidth = page.mediaBox.width - 2 * MARGIN
        val yStart = page.mediaBox.height - 3 * MARGIN
        val yStartNewPage = page.mediaBox.height - TABLE_TOP_MARGIN

        val documentStream = PDPageContentStream(document, page)

        if (logoFile.exists()) {
            val ximage = PDImageXObject.createFromFileByExtension(logoFile, document)
            // The logo sits at x 3300, y 2267 and is 312 square, so it fills the top-right corner
            // up to x 3612.
            val logoXWidth = page.mediaBox.width - 4 * MARGIN
            val logoYWidth = page.mediaBox.height - LOGO_TOP_MARGIN
            documentStream.drawImage(ximage, logoXWidth, logoYWidth, LOGO_SIZE, LOGO_SIZE)
        }

        documentStream.beginText()
        if (regularFont != null) {
            documentStream.setFont(regularFont, HEADLINE_FONT_SIZE)
        }
        // Headline baseline at x 100, y 2207, below the logo's bottom edge.
        documentStream.newLineAtOffset(MARGIN, page.mediaBox.height - HEADLINE_TOP_MARGIN)
        documentStream.showText(context.getString(R.string.headline_diary_export, period))
        documentStream.endText()
        // This stream covers only the logo and headline; it is closed before the table is created.
        documentStream.close()

        // The first argument, 2087, is where the table starts on this page under the headline; the
        // second, 2327, is the start height on pages added when rows overflow. The two true flags
        // draw cell borders and content.
        val baseTable = BaseTable(
            yStartNewPage,
            yStart,
            MARGIN,
            tableWidth,
            MARGIN,
            document,
            page,
            true,
            true
        )

        contents.forEachIndexed { index, list ->
            val row = baseTable.createRow(CELL_HEIGHT)

            // Row 0 is the header: it uses the medium font and is not filtered. Every other row is
            // passed through encodableText with the regular font, which removes characters that
            // font cannot encode.
            if (index == 0) {
                list.forEachIndexed { index, cellValue ->
                    val cellWidth = when (index) {
                        0 -> CELL_DATE_WIDTH
                        1 -> CELL_VAS_WIDTH
                        2 -> CELL_EYE_WIDTH
                        3 -> CELL_NOSE_WIDTH
                        4 -> CELL_LUNG_WIDTH
                        5 -> CELL_MEDS_WIDTH
                        6 -> CELL_NOTICE_WIDTH
                        else -> CELL_VAS_WIDTH
                    }
                    val cell = row.createCell(cellWidth, cellValue.replace("\n", " "), HorizontalAlignment.LEFT, VerticalAlignment.TOP)
                    if (mediumFont != null) {
                        cell.font = mediumFont
                    }
                    cell.fontSize = FONT_SIZE
                    cell.leftPadding = CELL_INNER_TEXT_LEFT_PADDING
                }
            } else {
                list.forEachIndexed { index, cellValue ->
                    val cellWidth = when (index) {
                        0 -> CELL_DATE_WIDTH
                        1 -> CELL_VAS_WIDTH
                        2 -> CELL_EYE_WIDTH
                        3 -> CELL_NOSE_WIDTH
                        4 -> CELL_LUNG_WIDTH
                        5 -> CELL_MEDS_WIDTH
                        6 -> CELL_NOTICE_WIDTH
                        else -> CELL_VAS_WIDTH
                    }
                    val cell = row.createCell(cellWidth, encodableText(regularFont, cellValue.replace("\n", " ")), HorizontalAlignment.LEFT, VerticalAlignment.TOP)
                    if (regularFont != null) {
                        cell.font = regularFont
                    }
                    cell.fontSize = FONT_SIZE
                    cell.leftPadding = CELL_INNER_TEXT_LEFT_PADDING
                }
            }
        }

        // Drawing lays out all rows and adds pages as needed.
        baseTable.draw()

        // Runs after draw so the page total includes overflow pages. The number is placed 484
        // units left of the right edge (x 3216) and 50 above the bottom.
        addPageNumbers(context, document, 484, PAGE_NUMBER_BOTTOM_MARGIN.toInt())

        return document
    }

    /**
     * Saves to a fixed per-section name in the cache root, closes the document, then shares the
     * file if it exists; the document cannot be reused afterwards.
     */
    fun outputPdfContentToFile(context: Context, exportSection: ExportSection, exportPeriod: String, pdDocument: PDDocument) {
        val fileName = if (exportSection == ExportSection.DIARY) "Export_Tagebuch.pdf" else "Export_Auswertung.pdf"

        try {
            // If save throws, close is skipped and the IOException is only printed; other
            // exception types propagate to the caller.
            pdDocument.save(context.cacheDir.absolutePath + File.separator + fileName)
            pdDocument.close()

            val pdfFile = File(context.cacheDir.absolutePath + File.separator + fileName)

            if (pdfFile.exists()) {
                val msg = Intent(Intent.ACTION_SEND)
                msg.type = "application/pdf"

                msg.putExtra(
                    Intent.EXTRA_SUBJECT, context.getString(
                        R.string.export_email_subject,
                        context.getString(exportSection.displayName),
                        exportPeriod
                    )
                )
                msg.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                msg.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        context,
                        context.applicationContext.packageName + ".provider",
                        pdfFile
                    )
                )
                ContextCompat.startActivity(context, Intent.createChooser(msg, ""), null)
                SavingUtil.cleanTempFiles(context)
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Produces a single page with the headline, chart snapshot and two legend images, without page
     * numbers.
     */
    fun exportChartAsPDF(context: Context, allergenName: String, exportPeriod: String, chartSnapshot: File): PDDocument {
        return createChartPdf(context, allergenName, exportPeriod, chartSnapshot)
    }

    private fun createChartPdf(
        context: Context,
        allergenName: String,
        period: String,
        snapshot: File
    ): PDDocument {
        // Like createTable, but without a table or medium font; each image is drawn only if its
        // file exists.
        PDFBoxResourceLoader.init(context)
        val document = PDDocument()
        val page = PDPage()
        val regularFontFile = File(File(context.cacheDir, SavingUtil.TEMP_DIRECTORY_NAME), SavingUtil.FILENAME_REGULAR_FONT)
        val logoFile = File(File(context.cacheDir, SavingUtil.TEMP_DIRECTORY_NAME), SavingUtil.FILENAME_LOGO)
        val legend0to5File = File(File(context.cacheDir, SavingUtil.TEMP_DIRECTORY_NAME), SavingUtil.FILENAME_LEGEND_LEFT)
        val legend6to10File = File(File(context.cacheDir, SavingUtil.TEMP_DIRECTORY_NAME), SavingUtil.FILENAME_LEGEND_RIGHT)
        val regularFont = if (regularFontFile.exists()) {
            PDTrueTypeFont.load(document, regularFontFile, Encoding.getInstance(COSName.WIN_ANSI_ENCODING))
        } else {
            PDType1Font.HELVETICA
        }

        page.mediaBox = PDRectangle(PDF_WIDTH, PDF_HEIGHT)
        document.addPage(page)

        val documentStream = PDPageContentStream(document, page)

        if (logoFile.exists()) {
            val ximage = PDImageXObject.createFromFileByExtension(logoFile, document)
            val logoXWidth = page.mediaBox.width - 4 * MARGIN
            val logoYWidth = page.mediaBox.height - LOGO_TOP_MARGIN
            documentStream.drawImage(ximage, logoXWidth, logoYWidth, LOGO_SIZE, LOGO_SIZE)
        }

        documentStream.beginText()
        if (regularFont != null) {
            documentStream.setFont(regularFont, HEADLINE_FONT_SIZE)
        }
        documentStream.newLineAtOffset(MARGIN, page.mediaBox.height - HEADLINE_TOP_MARGIN)
        documentStream.showText(context.getString(R.string.headline_evaluation_export, allergenName, period))
        documentStream.endText()

        if (snapshot.exists()) {
            val snapshotImage = PDImageXObject.createFromFileByExtension(snapshot, document)
            // The chart's lower-left corner is at x 100, y 1507; at 3516 by 600 it spans up to y
            // 2107, under the headline.
            documentStream.drawImage(snapshotImage, MARGIN, page.mediaBox.height - CHART_TOP_MARGIN, CHART_EXPORT_WIDTH, CHART_EXPORT_HEIGHT)
        }

        if (legend0to5File.exists()) {
            val ximageLeft = PDImageXObject.createFromFileByExtension(legend0to5File, document)
            // The left legend starts 40 units inside the margin, at x 60, y 847.
            documentStream.drawImage(ximageLeft, MARGIN - LEGEND_X_OFFSET, page.mediaBox.height - LEGEND_TOP_MARGIN, LEGEND_WIDTH, LEGEND_HEIGHT)
        }

        if (legend6to10File.exists()) {
            val ximageRight = PDImageXObject.createFromFileByExtension(legend6to10File, document)
            // The right legend sits at x 700, seven units lower than the left one (y 840).
            documentStream.drawImage(ximageRight, MARGIN * 7, page.mediaBox.height - LEGEND_TOP_MARGIN - 7, LEGEND_WIDTH, LEGEND_HEIGHT)
        }

        // A single stream draws all of this page's content and is closed only after the last
        // image.
        documentStream.close()

        return document
    }

    /**
     * Walks the text by code point, so a surrogate pair is tested as one character. It keeps each
     * character the font can encode and drops any for which encode throws
     * IllegalArgumentException. With WinAnsi, "Grüße 🌼" becomes "Grüße ". A null font returns the
     * text unchanged.
     */
    private fun encodableText(font: PDFont?, text: String): String {
        if (font == null) return text
        val result = StringBuilder()
        var offset = 0
        while (offset < text.length) {
            val codePoint = text.codePointAt(offset)
            val symbol = String(Character.toChars(codePoint))
            try {
                font.encode(symbol)
                result.append(symbol)
            } catch (e: IllegalArgumentException) {
                // Characters the font cannot encode are left out.
            }
            offset += Character.charCount(codePoint)
        }
        return result.toString()
    }

    /**
     * Loads the regular font again, or falls back to Helvetica, and stamps "page i of n" text on
     * every page, counting from 1.
     */
    @Throws(IOException::class)
    private fun addPageNumbers(context: Context, document: PDDocument, offsetX: Int, offsetY: Int) {
        val pages = document.pages
        val numberOfPages = pages.count

        var page: PDPage
        var i = 1
        val regularFontFile = File(File(context.cacheDir, SavingUtil.TEMP_DIRECTORY_NAME), SavingUtil.FILENAME_REGULAR_FONT)
        val regularFont = if (regularFontFile.exists()) {
            PDTrueTypeFont.load(document, regularFontFile, Encoding.getInstance(COSName.WIN_ANSI_ENCODING))
        } else {
            PDType1Font.HELVETICA
        }

        val it = pages.iterator()
        while (it.hasNext()) {
            page = it.next()
            // Opens the stream in append mode without compression, so the number is added on top
            // of the page's existing content instead of replacing it.
            val documentStream = PDPageContentStream(document, page, true, false)

            documentStream.beginText()
            if (regularFont != null) {
                documentStream.setFont(regularFont, FONT_SIZE)
            }
            val mediaBox = page.mediaBox
            documentStream.newLineAtOffset(mediaBox.lowerLeftX + mediaBox.width - offsetX, mediaBox.lowerLeftY + offsetY)
            documentStream.showText(context.getString(R.string.pdf_page_counter_text, i, numberOfPages))
            documentStream.endText()
            documentStream.close()

            i++
        }
    }
}
