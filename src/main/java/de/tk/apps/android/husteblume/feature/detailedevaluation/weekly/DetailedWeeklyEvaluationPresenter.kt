/*
 * Drives a weekly evaluation screen. It loads the selected month's weeks and diary entries, then
 * for a chosen week shows either an empty state, a cached pollen visualisation or one fetched from
 * the server. Selection state and the visualisation cache live in EvaluationRepository, while the
 * month's entries and the chosen organs are held here. retrieveWeeksForMonthAndDiaryEntries has to
 * finish before onWeekSelected is useful, because week filtering reads the entries it loads.
 * Inside launched coroutines, view calls are switched to Dispatchers.Main.
 */
package de.tk.apps.android.husteblume.feature.detailedevaluation.weekly

import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationRepository
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.model.PollenVisualisation
import de.tk.apps.android.husteblume.model.Week
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.VisualisationRepository
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility
import de.tk.apps.android.husteblume.utility.DiaryUtility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetailedWeeklyEvaluationPresenter(val activity: BaseActivity,
                                        val actionListener: DetailedWeeklyEvaluationActionListener,
                                        val view: DetailedWeeklyEvaluationContract.View,
                                        scope: CoroutineScope)
  : BasePresenter, DetailedWeeklyEvaluationContract.Presenter, CoroutineScope by scope {

  /**
   * All three organs start selected, and onOrganClicked never lets the set become empty.
   */
  private val selectedOrgans = mutableSetOf(Organs.EYE, Organs.NOSE, Organs.LUNG)
  /**
   * Stays empty until retrieveWeeksForMonthAndDiaryEntries assigns it, so a week chosen earlier
   * shows the empty state.
   */
  private var diaryEntriesForMonth = emptyList<DiaryEntry>()

  override fun onWeekSelected(week: Week) {
    EvaluationRepository.currentlySelectedWeek = week
    loadEvaluationForSelectedWeek()
  }

  override fun retrieveWeeksForMonthAndDiaryEntries() {
    launch {
      val selectedMonth = EvaluationRepository.currentlySelectedMonth
      val weeks = DateUtility.createListOfWeeksForMonth(selectedMonth)
      // The query runs from the first week's start to the last week's end, so weeks that reach
      // into neighbouring months still get all their entries.
      diaryEntriesForMonth = DiaryRealmHelper.getEntriesForTimespan(weeks.first().start, weeks.last().end)
      withContext(Dispatchers.Main) {
        view.displayWeeksForMonth(weeks, EvaluationRepository.currentlySelectedWeek)
      }
    }
  }

  private fun loadEvaluationForSelectedWeek() {
    val diaryEntryForWeeks = DiaryUtility.filterDiaryEntriesForWeek(diaryEntriesForMonth, EvaluationRepository.currentlySelectedWeek)

    // A week with no diary entries shows the empty state and never triggers a network request.
    when (diaryEntryForWeeks.isNotEmpty()) {
      true -> getVisualisationForAllergen(EvaluationRepository.currentlySelectedAllergen, EvaluationRepository.currentlySelectedWeek, diaryEntryForWeeks)
      false -> view.displayEmptyState()
    }
  }

  private fun getVisualisationForAllergen(allergen: AllergenBasic?,
                                          week: Week,
                                          diaryEntryForWeeks: List<DiaryEntry>) {
    val cachedVisualisationForWeek = EvaluationRepository.getCachedVisualiationForWeek(week)
    // When the cached data is valid, it is drawn at once with no progress indicator and no
    // request.
    when  (EvaluationRepository.isWeeklyDataValid(cachedVisualisationForWeek)) {
      true -> view.displayWeeklyEvaluation(diaryEntryForWeeks, cachedVisualisationForWeek, EvaluationRepository.currentlySelectedOrgan)
      false -> {
        view.displayProgress()
        launch {
          val credentials = RealmHelper.getCredentials()
          val result = withContext(Dispatchers.Default) {
            try {
              VisualisationRepository.getVisualisation(createBasicAuth(credentials),
                  credentials.appId.toString(),
                  allergen?.id.toString(),
                  PollenVisualisation.Period.WEEK.serverValue,
                  DateUtility.formatDateToString(week.start, DatePattern.ServerFormat).toString())
            } catch (exception: ServerError) {
              // The error is reported here, then the empty list below becomes the result. It is
              // still cached, and dismissProgress runs a second time afterwards.
              withContext(Dispatchers.Main) {
                view.dismissProgress()
                view.onError(exception)
              }
              listOf<PollenVisualisation>()
            }
          }
          withContext(Dispatchers.Main) {
            view.dismissProgress()
            EvaluationRepository.saveCachedVisualisationForWeek(week, result)
            // The user may pick another week while the request runs. The result is cached either
            // way but drawn only if its week is still the selected one.
            if (week == EvaluationRepository.currentlySelectedWeek) {
              view.displayWeeklyEvaluation(diaryEntryForWeeks, result, EvaluationRepository.currentlySelectedOrgan)
            }
          }
        }
      }
    }
  }

  override fun retrieveSelectedOrgans() {
    view.toggleOrganButtonStates(selectedOrgans)
    view.toggleOrganSeriesVisibility(selectedOrgans)
  }

  override fun onInfoClicked() {
    actionListener.onInfoClicked()
  }

  override fun onReturnToPortraitClicked() {
    actionListener.onReturnToPortrait()
  }

  override fun onBackClicked() {
    // Back behaves exactly like returning to portrait.
    actionListener.onReturnToPortrait()
  }

  override fun onOrganClicked(organ: Organs) {
    // An organ is removed only when it is selected and at least two are selected. For example,
    // with {EYE}, clicking EYE gives size 1, so the add branch runs as a no-op and EYE stays
    // selected.
    when (!selectedOrgans.contains(organ) || selectedOrgans.size <= 1) {
      true -> selectedOrgans.add(organ)
      false -> selectedOrgans.remove(organ)
    }

    // Button states and chart series are refreshed together so they always reflect the same set.
    view.toggleOrganButtonStates(selectedOrgans)
    view.toggleOrganSeriesVisibility(selectedOrgans)
  }
}
