/*
 * Pairs a presenter and a view for the landscape monthly evaluation. The view forwards clicks and
 * month choices to the Presenter, and the Presenter answers through the View methods, which show
 * progress, errors, organ button states, the month strip, and either a chart or an empty state.
 */
package de.tk.apps.android.husteblume.feature.detailedevaluation.monthly

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.model.PollenVisualisation
import de.tk.apps.android.husteblume.network.essentials.ServerError

import org.joda.time.DateTime

interface DetailedMonthlyEvaluationContract {

  interface Presenter : BasePresenter {
    fun onBackClicked()
    fun onReturnToPortraitClicked()
    fun onInfoClicked()
    fun retrieveSelectedOrgans()
    fun retrieveMonthsForYearAndDiaryEntries()
    fun onOrganClicked(organ: Organs)
    fun onMonthSelected(month: DateTime)
  }

  interface View : BaseView<Presenter> {
    fun displayProgress()
    fun dismissProgress()
    fun onError(error: ServerError)
    fun toggleOrganButtonStates(selectedOrgans: Set<Organs>)
    fun toggleOrganSeriesVisibility(selectedOrgans: Set<Organs>)
    /**
     * Draws a single month for one organ. daysInMonth is passed through to the chart along with
     * that month's entries and pollen visualisation.
     */
    fun displayMonthlyEvaluation(
      diaryEntriesForMonth: List<DiaryEntry>,
      visualisation: List<PollenVisualisation>,
      currentlySelectedOrgan: Organs,
      daysInMonth: Int
    )
    fun displayEmptyState()
    /**
     * The view reports monthToSelect back to onMonthSelected, so this call also starts the
     * selection of a month.
     */
    fun displayMonthsForYear(listOfMonths: List<DateTime>, monthToSelect: DateTime)

  }
}
