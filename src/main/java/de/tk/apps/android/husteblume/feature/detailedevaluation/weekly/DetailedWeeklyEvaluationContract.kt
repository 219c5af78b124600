/*
 * Defines how the landscape weekly evaluation screen and its presenter talk to each other. The
 * presenter pushes week lists, chart data, organ selection, progress and errors to the screen
 * through View. The screen forwards user actions to Presenter: week choice, organ toggles, back,
 * info and return-to-portrait.
 */
package de.tk.apps.android.husteblume.feature.detailedevaluation.weekly

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.model.PollenVisualisation
import de.tk.apps.android.husteblume.model.Week
import de.tk.apps.android.husteblume.network.essentials.ServerError

interface DetailedWeeklyEvaluationContract {


    interface View : BaseView<Presenter> {

        fun displayWeeklyEvaluation(diaryEntriesForWeek: List<DiaryEntry>, visualisation: List<PollenVisualisation>?,
                                    currentlySelectedOrgans: Organs)

        fun toggleOrganButtonStates(selectedOrgans: Set<Organs>)

        fun toggleOrganSeriesVisibility(selectedOrgans: Set<Organs>)

        fun displayEmptyState()

        /**
         * The fragment implementation scrolls to weekToSelect's index in listOfWeeks and then
         * passes that week to Presenter.onWeekSelected.
         */
        fun displayWeeksForMonth(listOfWeeks: List<Week>, weekToSelect: Week)

        fun onError(error: ServerError)

        fun displayProgress()

        fun dismissProgress()

    }

    interface Presenter : BasePresenter {

        fun retrieveSelectedOrgans()

        fun retrieveWeeksForMonthAndDiaryEntries()

        fun onBackClicked()

        fun onReturnToPortraitClicked()

        fun onWeekSelected(week: Week)

        fun onOrganClicked(organ: Organs)

        fun onInfoClicked()
    }
}
