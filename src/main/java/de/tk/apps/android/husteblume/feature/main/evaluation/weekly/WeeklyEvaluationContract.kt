/*
 * Defines the view and presenter pair for the weekly evaluation screen. The presenter takes user
 * actions (allergen, month, week, organ, export, info, landscape) and load requests, and answers
 * by calling view methods that show progress, the allergen and month pickers, the weeks of a
 * month, a week's diary entries with pollen visualisation, an empty state or a ServerError.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.weekly

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.model.PollenVisualisation
import de.tk.apps.android.husteblume.model.Week
import de.tk.apps.android.husteblume.network.essentials.ServerError

import org.joda.time.DateTime

interface WeeklyEvaluationContract {

    interface View : BaseView<Presenter> {

        fun displayProgress()

        fun dismissProgress()

        fun displayAllergens(currentlySelected: AllergenBasic?, allergenList: List<AllergenBasic>)

        fun displayMonthSelection(listOfMonths: List<DateTime>)

        /**
         * weekToSelect is non-null, so a week must be chosen whenever a month's weeks are shown.
         */
        fun displayWeeksForMonth(listOfWeeks: List<Week>, weekToSelect: Week)

        /**
         * visualisation is nullable, so the view must cope with entries shown without pollen data.
         */
        fun displayWeeklyEvaluation(diaryEntriesForWeek: List<DiaryEntry>, visualisation: List<PollenVisualisation>?,
                                    currentlySelectedOrgans: Organs)

        fun onError(error: ServerError)

        fun toggleOrganButtonStates(currentOrgan: Organs)

        fun displayEmptyState()

        fun toggleOrganSeriesVisibility(currentOrgan: Organs)
    }

    interface Presenter : BasePresenter {

        fun retrieveAllergens()

        fun onAllergenClicked(allergen: AllergenBasic)

        fun retrieveSelectedOrgan()

        fun onMonthSelected(monthSelected: DateTime)

        fun loadMonthSelection()

        fun onWeekSelected(week: Week)

        fun onExportClicked(uiIdentifier: String)

        fun onInfoClicked()

        fun onOrganClicked(organ: Organs)

        fun onGoToLandscapeClicked()
    }
}
