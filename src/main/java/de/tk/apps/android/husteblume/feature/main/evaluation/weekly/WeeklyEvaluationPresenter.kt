/*
 * Drives the weekly evaluation screen. It keeps one month's diary entries in memory, narrows them
 * to the selected week, and pairs them with a pollen visualisation for the selected allergen
 * before handing both to the view. The selected organ, allergen, week and month, along with cached
 * visualisations, live in EvaluationRepository rather than in the presenter. Until onMonthSelected
 * has finished, diaryEntriesForMonth stays empty, so any week or allergen selection shows the
 * empty state. A visualisation comes from the repository cache when it is valid; otherwise it is
 * fetched in a coroutine, and view updates are switched to the main dispatcher.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.weekly

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.detailedevaluation.DetailedEvalType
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
import de.tk.apps.android.husteblume.utility.IntentUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/**
 * Coroutine scope is delegated to the injected scope, so every launch and async below runs in it
 * and is cancelled with it.
 */
class WeeklyEvaluationPresenter(val activity: BaseActivity,
                                val actionListener: WeeklyEvaluationActionListener?,
                                val view: WeeklyEvaluationContract.View,
                                scope: CoroutineScope) :
        ToolbarPresenter(
                ToolbarParams(activity,
                        activity.getString(R.string.menu_navigation_evaluation))), WeeklyEvaluationContract.Presenter, CoroutineScope by scope {

    /**
     * Covers every week listed for the selected month and is replaced on each month selection;
     * loadEvaluationForSelectedWeek filters it per week.
     */
    private var diaryEntriesForMonth: List<DiaryEntry> = emptyList()

    override fun onInfoClicked() {
        // Does nothing when no listener was supplied, as does onExportClicked.
        actionListener?.onInfoClicked()
    }

    override fun retrieveSelectedOrgan() {
        // This only restores the button highlight; unlike onOrganClicked it does not change which
        // series is visible.
        view.toggleOrganButtonStates(EvaluationRepository.currentlySelectedOrgan)
    }

    override fun onOrganClicked(organ: Organs) {
        // Switching organ triggers no reload or network call; the view only toggles which series
        // is shown.
        EvaluationRepository.currentlySelectedOrgan = organ
        view.toggleOrganButtonStates(organ)
        view.toggleOrganSeriesVisibility(organ)
    }

    override fun onAllergenClicked(allergen: AllergenBasic) {
        EvaluationRepository.setNewCurrentlySelectedAllergen(allergen)
        // The visualisation depends on the allergen, so the current week is evaluated again.
        loadEvaluationForSelectedWeek()
    }

    override fun onMonthSelected(monthSelected: DateTime) {
        launch {
            // The Realm query and week list are built inside the coroutine, and only the view call
            // is moved to Main.
            EvaluationRepository.setNewCachedMonth(monthSelected)

            val listOfWeeksForMonth = DateUtility.createListOfWeeksForMonth(monthSelected)
            // The selected week is derived again from the new month's list and the previous
            // selection, so it refers to a week that is actually displayed.
            EvaluationRepository.currentlySelectedWeek = DateUtility.findWeekForCurrentDay(listOfWeeksForMonth,
                    EvaluationRepository.currentlySelectedWeek)
            val start = listOfWeeksForMonth.first().start
            val end = listOfWeeksForMonth.last().end
            // The query runs from the first week's start to the last week's end, so it covers
            // every day of every listed week, whichever month those days fall in.
            diaryEntriesForMonth = DiaryRealmHelper.getEntriesForTimespan(start, end)
            withContext(Dispatchers.Main) {
                view.displayWeeksForMonth(listOfWeeksForMonth,
                        EvaluationRepository.currentlySelectedWeek)
            }
        }
    }

    override fun onWeekSelected(week: Week) {
        EvaluationRepository.currentlySelectedWeek = week
        loadEvaluationForSelectedWeek()
    }

    override fun loadMonthSelection() {
        view.displayMonthSelection(DateUtility.getListOfMonthsForYear(EvaluationRepository.currentlySelectedYear.year))
    }

    private fun loadEvaluationForSelectedWeek() {
        val filteredDiaryEntries = DiaryUtility.filterDiaryEntriesForWeek(diaryEntriesForMonth,
                EvaluationRepository.currentlySelectedWeek)

        // A week without diary entries shows the empty state and makes no network request.
        if (filteredDiaryEntries.isNotEmpty()) {
            getVisualisationForAllergen(
                    EvaluationRepository.currentlySelectedAllergen,
                    EvaluationRepository.currentlySelectedWeek,
                    filteredDiaryEntries)
        } else {
            view.displayEmptyState()
        }
    }

    private fun getVisualisationForAllergen(allergen: AllergenBasic?, week: Week, diaryEntriesForWeek: List<DiaryEntry>) {

        val cachedVisualiationForWeek = EvaluationRepository.getCachedVisualiationForWeek(week)
        // On a cache hit the result is drawn synchronously, without a progress indicator.
        if (EvaluationRepository.isWeeklyDataValid(cachedVisualiationForWeek)) {
            retrieveDiaryEntriesForWeek(cachedVisualiationForWeek, diaryEntriesForWeek)
        } else {
            view.displayProgress()
            launch {

                val credentials = RealmHelper.getCredentials()
                val visualisationForAllergen = async {
                    try {
                        // With no allergen selected, allergen?.id.toString() sends the text "null"
                        // as the id.
                        VisualisationRepository.getVisualisation(
                                createBasicAuth(credentials),
                                credentials.appId.toString(),
                                allergen?.id.toString(),
                                PollenVisualisation.Period.WEEK.serverValue,
                                DateUtility.formatDateToString(week.start, DatePattern.ServerFormat).toString()
                        )
                    } catch (exception: ServerError) {
                        // Report the failure on the main thread and fall back to an empty visualisation
                        async(Dispatchers.Main) {
                            view.dismissProgress()
                            view.onError(exception)
                        }.await()
                        // The empty list is then cached and drawn like a fetched result; whether
                        // it is reused later depends on isWeeklyDataValid.
                        emptyList<PollenVisualisation>()
                    }
                }.await()
                launch(Dispatchers.Main) {
                    view.dismissProgress()
                    EvaluationRepository.saveCachedVisualisationForWeek(week, visualisationForAllergen)
                    // The result is cached under the week it was requested for, but it is drawn
                    // only if the user has not switched weeks while the request ran.
                    if (EvaluationRepository.currentlySelectedWeek == week) {
                        retrieveDiaryEntriesForWeek(visualisationForAllergen, diaryEntriesForWeek)
                    }
                }
            }
        }
    }

    /**
     * This is the shared final step for both cached and freshly fetched visualisations.
     */
    internal fun retrieveDiaryEntriesForWeek(visualisationForSelectedAllergen: List<PollenVisualisation>,
                                            filteredDiaryEntries: List<DiaryEntry>) {
        view.displayWeeklyEvaluation(filteredDiaryEntries, visualisationForSelectedAllergen,
                EvaluationRepository.currentlySelectedOrgan)
    }

    override fun retrieveAllergens() {
        view.displayAllergens(EvaluationRepository.currentlySelectedAllergen, EvaluationRepository.currentAllergens)
    }

    override fun onGoToLandscapeClicked() {
        // Opens the detailed landscape evaluation in weekly mode.
        IntentUtil.startDetailedEvaluationActivity(activity, DetailedEvalType.WEEKLY)
    }

    override fun onExportClicked(uiIdentifier: String) {
        actionListener?.onExportClicked(uiIdentifier)
    }

}
