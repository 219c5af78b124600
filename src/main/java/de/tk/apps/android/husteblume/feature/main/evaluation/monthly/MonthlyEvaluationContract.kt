/*
 * Declares both sides of the monthly evaluation screen: the presenter takes year, month, organ and
 * allergen choices plus info, export and landscape actions, while the view shows progress, an
 * empty state, the lists to pick from, the month's chart data and server errors.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.monthly

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.model.PollenVisualisation
import de.tk.apps.android.husteblume.network.essentials.ServerError

import org.joda.time.DateTime

interface MonthlyEvaluationContract {
    interface View : BaseView<Presenter> {
        fun dismissProgress()
        fun displayProgress()
        fun displayEmptyState()
        /**
         * monthToSelect names which entry of listOfMonths should start out selected.
         */
        fun displayMonthsForYear(listOfMonths: List<DateTime>, monthToSelect: DateTime)
        fun displayYearSelection(listOfYears: List<DateTime>)
        fun toggleOrganButtonStates(currentOrgan: Organs)
        /**
         * visualisation may be null even when diary entries are passed; daysInMonth is handed over
         * alongside the entries.
         */
        fun displayMonthlyEvaluation(
            diaryEntriesForMonth: List<DiaryEntry>, visualisation: List<PollenVisualisation>?, currentlySelectedOrgan: Organs,
            daysInMonth: Int
        )
        fun onError(error: ServerError)
        /**
         * A null currentlySelected lets the view show the allergen list with none chosen.
         */
        fun displayAllergens(currentlySelected: AllergenBasic?, allergenList: List<AllergenBasic>)
        fun toggleOrganSeriesVisibility(currentOrgan: Organs)

    }

    interface Presenter : BasePresenter {
        fun loadYearSelection()
        fun onOrganClicked(organ: Organs)
        fun onInfoClicked()
        fun retrieveSelectedOrgan()
        fun onMonthSelected(monthSelected: DateTime)
        fun onYearSelected(yearSelected: DateTime)
        fun onExportClicked(uiIdentifier: String)
        fun retrieveAllergens()
        fun onAllergenClicked(allergen: AllergenBasic)
        fun onGoToLandscapeClicked()

    }
}
