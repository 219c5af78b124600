/*
 * Pairs an export view with its presenter: the presenter is asked for years, allergens, diary
 * entries for one month and the organ selection, and the view fills its spinners, shows or
 * dismisses progress and draws the chart.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.export

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.Organs
import org.joda.time.DateTime

interface ExportContract {
    interface View : BaseView<ExportContract.Presenter> {
        fun initYearSpinner(yearDateTimes: List<DateTime>)
        fun initAllergenSpinner(activeAllergens: List<AllergenBasic>)
        fun displayProgress()
        fun dismissProgress()
        /**
         * Organs arrive as a set, so each organ appears at most once in the chart.
         */
        fun createExportChart(selectedOrgans: Set<Organs>)
    }

    interface Presenter : BasePresenter {
        fun requestListOfYears()
        fun requestListOfAllergens()
        /**
         * The export format is passed as a plain string rather than a typed value.
         */
        fun requestDiaryEntries(monthOfExport: DateTime, exportFormat: String)
        fun requestSelectedOrgans()
        fun onOrganClicked(organ: Organs)
    }
}
