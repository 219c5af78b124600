/*
 * Drives the export screen: it fills the year and allergen pickers, exports one month of diary
 * entries as CSV or PDF, and tracks which organs are picked for the export chart. The list loaders
 * and the PDF export run in coroutines on the injected scope, which this class takes on by
 * delegation, and switch to the main dispatcher only to touch the view. Both export formats start
 * from the same CSV text for the chosen month. Organ picks build up in a private set that the
 * chart request later hands to the view.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.export

import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.MainContract
import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.utility.DateUtility
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.ExportUtility
import de.tk.apps.android.husteblume.utility.SavingUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * Presenter Class for export  view.
 *
 * @see [MainContract]
 * */
class ExportPresenter(
    val activity: BaseActivity,
    val actionListener: ExportActionListener,
    val view: ExportContract.View,
    val scope: CoroutineScope
)
    : ToolbarPresenter(
    ToolbarParams(
        activity = activity,
        title = activity.getString(R.string.export_container_title),
        showBackNavigation = true))
    , MainContract.Presenter
    , ExportContract.Presenter
    , CoroutineScope by scope {

    // Holds the organs toggled on through onOrganClicked, with no duplicates because it is a set;
    // it starts empty, so a chart request before any click receives an empty set.
    private var selectedOrgans = mutableSetOf<Organs>()

    override fun requestListOfYears() {
        // Runs in the injected scope's context, so the dispatcher for the database read depends on
        // that scope; only the view update is forced onto the main thread.
        launch {
            DiaryRealmHelper.getAllEntries().let {diaryEntries ->
                val listOfYearsFromDiaryEntries = DateUtility.getListOfYearsFromDiaryEntries(diaryEntries)
                withContext(Dispatchers.Main) {
                    view.initYearSpinner(listOfYearsFromDiaryEntries)
                }
            }
        }
    }

    override fun requestListOfAllergens() {
        launch {
            RealmHelper.getSelectedAllergens().let {
                withContext(Dispatchers.Main) {
                    view.initAllergenSpinner(it)
                }
            }
        }
    }

    // The month query and CSV building run on the caller's thread before any coroutine starts;
    // only the PDF branch moves work into launch.
    override fun requestDiaryEntries(monthOfExport: DateTime, exportFormat: String) {
        view.displayProgress()

        DiaryRealmHelper.getDiaryEntriesForMonth(monthOfExport).let {diaryEntries ->
            val csvString = ExportUtility.createDiaryCSVExport(activity, diaryEntries)

            // The CSV branch closes the progress indicator before the export starts, because no
            // other work follows it.
            if(exportFormat == ExportUtility.FORMAT_CSV) {
                view.dismissProgress()
                ExportUtility.exportDiaryAsCSV(
                    context = activity,
                    exportSection = ExportUtility.ExportSection.DIARY,
                    exportPeriod = monthOfExport.toString(DatePattern.MonthYear.pattern),
                    csvContent = csvString
                )
            } else if (exportFormat == ExportUtility.FORMAT_PDF) {
                launch {
                    // The safe cast gives a null bitmap when the logo drawable is not a
                    // BitmapDrawable, and that null is still passed to saveTempBitmap.
                    ContextCompat.getDrawable(activity, R.drawable.tk_logo_export).let {
                        SavingUtil.saveTempBitmap(
                            context = activity,
                            bitmap = (it as? BitmapDrawable)?.bitmap,
                            filename = SavingUtil.FILENAME_LOGO
                        )
                    }
                    // The logo and both fonts are saved in this coroutine before exportDiaryAsPDF
                    // runs.
                    SavingUtil.saveTempFonts(
                        context = activity,
                        fontPaths = listOf(
                            SavingUtil.FILEPATH_REGULAR_FONT,
                            SavingUtil.FILEPATH_MEDIUM_FONT
                        )
                    )

                    ExportUtility.exportDiaryAsPDF(
                        context = activity,
                        exportPeriod = monthOfExport.toString(DatePattern.MonthYear.pattern),
                        csvContent = csvString
                    ).let { pdf ->
                        withContext(Dispatchers.Main) { view.dismissProgress() }
                        // The file is written after progress is dismissed on main, back in the
                        // coroutine's own context.
                        ExportUtility.outputPdfContentToFile(
                            context = activity,
                            exportSection = ExportUtility.ExportSection.DIARY,
                            exportPeriod = monthOfExport.toString(DatePattern.MonthYear.pattern),
                            pdDocument = pdf
                        )
                    }
                }
            }
        }
    }

    override fun requestSelectedOrgans() {
        view.createExportChart(selectedOrgans)
    }

    override fun onOrganClicked(organ: Organs) {
        // Toggles membership: clicking the same organ twice adds it and then removes it, leaving
        // the set as it was.
        when (selectedOrgans.contains(organ)) {
            true -> selectedOrgans.remove(organ)
            false -> selectedOrgans.add(organ)
        }
    }

}
