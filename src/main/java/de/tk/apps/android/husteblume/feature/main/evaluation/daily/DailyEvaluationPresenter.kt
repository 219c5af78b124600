/*
 * Presenter for a daily evaluation screen. Picking a month loads that month's diary entries, then
 * on the main thread resets the daily visualisation cache, adjusts the selected day and shows the
 * month's days. Picking a day or an allergen finds the diary entry for the selected day. It
 * renders from the cache when that data is valid; otherwise it fetches a month of pollen
 * visualisation from the server, caches it and then renders. State is shared through
 * EvaluationRepository's selections and cache and through diaryEntriesForMonth, so day lookups
 * only find entries after a month has been loaded.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.daily

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationRepository
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.model.PollenVisualisation
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.VisualisationRepository
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * Coroutine scope is delegated to the injected scope, so every launch here runs under that scope's
 * lifetime.
 */
class DailyEvaluationPresenter(val activity: BaseActivity,
                               val actionListener: DailyEvaluationActionListener,
                               val view: DailyEvaluationContract.View,
                               scope: CoroutineScope) : ToolbarPresenter(ToolbarParams(activity, activity.getString(R.string.menu_navigation_evaluation))), DailyEvaluationContract.Presenter, CoroutineScope by scope {

    /**
     * Starts with all three organs selected; onOrganClicked never lets the set drop below one
     * entry.
     */
    private val selectedOrgans = mutableSetOf(Organs.EYE, Organs.NOSE, Organs.LUNG)

    /**
     * Empty until onMonthSelected finishes loading, so an earlier day selection finds no entry and
     * shows the empty state.
     */
    private var diaryEntriesForMonth: List<DiaryEntry> = emptyList()

    override fun loadMonthSelection() {
            val currentlySelectedYear: DateTime = EvaluationRepository.currentlySelectedYear
            val monthsForYear = DateUtility.getListOfMonthsForYear(currentlySelectedYear.year)
            view.displayMonthSelection(monthsForYear)
    }

    override fun onMonthSelected(monthSelected: DateTime) {
        launch {
            diaryEntriesForMonth = DiaryRealmHelper.getDiaryEntriesForMonth(monthSelected)
            // Clearing the daily cache here makes the next evaluation fetch data for the new month
            // instead of reusing the old month's visualisation.
            withContext(Dispatchers.Main,block = {
                EvaluationRepository.clearCachedVisualisationDaily()
                EvaluationRepository.setNewCachedMonth(monthSelected)
                val listOfDaysForMonth: List<DateTime> = DateUtility.getListOfDaysForMonth(monthSelected)
                EvaluationRepository.currentlySelectedDay = DateUtility.findCurrentDayWithinMonthAndYear(monthSelected, EvaluationRepository.currentlySelectedDay)
                view.displayDaysForMonth(listOfDaysForMonth, diaryEntriesForMonth, EvaluationRepository.currentlySelectedDay)
            })
        }
    }

    override fun onDaySelected(selectedDay: DateTime) {
        EvaluationRepository.currentlySelectedDay = selectedDay
        loadEvaluationForSelectedDate()
    }

    override fun retrieveSelectedOrgans() {
        view.toggleOrganButtonStates(selectedOrgans)
    }

    override fun retrieveAllergens() {
        view.displayAllergens(EvaluationRepository.currentlySelectedAllergen, EvaluationRepository.currentAllergens)
    }

    private fun loadEvaluationForSelectedDate() {
        // Takes the first entry whose submission day matches the selected day; a month with no
        // entry for that day leads to the empty state.
        val diaryEntry = diaryEntriesForMonth.firstOrNull {
            DateUtility.areDatesEqual(it.submissionDay,EvaluationRepository.currentlySelectedDay)
        }

        if(diaryEntry != null) {
            getVisualisationForAllergen(EvaluationRepository.currentlySelectedAllergen, diaryEntry)
        } else {
            view.displayEmptyState()
        }
    }

    private fun getVisualisationForAllergen(allergen: AllergenBasic?, diaryEntry: DiaryEntry) {
        // With valid cached data the view is rendered straight away, without a progress indicator
        // or a network call.
        if (EvaluationRepository.isDailyDataValid()) {
            prepareDataForEvaluation(EvaluationRepository.currentVisualisationDaily, diaryEntry)
        } else {
            view.displayProgress()
            launch {
                val credentials: Credentials = RealmHelper.getCredentials()
                // Reduces the entry's date to the first of its month, e.g. an entry on the 17th
                // requests data from the 1st with the MONTH period; this is null if the entry has
                // no submission day.
                val firstDayOfMonth = diaryEntry.submissionDay?.dayOfMonth()?.withMinimumValue()

                val list = async {
                    lateinit var visualisationForAllergen: List<PollenVisualisation>

                    try {
                        visualisationForAllergen =  VisualisationRepository.getVisualisation(
                            createBasicAuth(credentials),
                            credentials.appId.toString(),
                            allergen?.id.toString(),
                            PollenVisualisation.Period.MONTH.serverValue,
                            DateUtility.formatDateToString(firstDayOfMonth, DatePattern.ServerFormat).toString()
                        )
                    } catch (e: ServerError) {
                        // Report the error on the main thread, then continue with no data
                        async(Dispatchers.Main) {
                            // The error is shown on the main thread and awaited before the
                            // fallback value is assigned.
                            view.onError(e)
                        }.await()

                        // Only ServerError is caught; other exceptions are not handled here. After
                        // a ServerError, rendering continues with an empty list, so no pollen data
                        // matches the day.
                        visualisationForAllergen = emptyList()
                    }

                    visualisationForAllergen
                }.await()

                // Progress is dismissed and the result is cached even when it is empty after an
                // error; rendering then uses that same list.
                withContext(Dispatchers.Main) {
                    view.dismissProgress()
                    EvaluationRepository.setNewDailyCachedVisualisation(list)
                    prepareDataForEvaluation(list, diaryEntry)
                }
            }
        }
    }

    override fun onAllergenClicked(allergen: AllergenBasic) {
        EvaluationRepository.setNewCurrentlySelectedAllergen(allergen)
        loadEvaluationForSelectedDate()
    }

    internal fun prepareDataForEvaluation(visualisationForWeek: List<PollenVisualisation>, diaryEntry: DiaryEntry) {
        // Picks the visualisation for the entry's own day, or null when the server returned
        // nothing for that date.
        val maybePollenBomb = visualisationForWeek
            .firstOrNull { DateUtility.areDatesEqual(diaryEntry.submissionDay,it.date) }

        // A null or empty medicines list both count as no medicine taken.
        view.displayMedicineTaken(diaryEntry.medicines?.let { !it.isEmpty() } ?: false)

        view.displayVAS(diaryEntry.vas ?: 0)
        view.displayDailyEvaluation(diaryEntry, maybePollenBomb, this.selectedOrgans)
    }

    override fun onOrganClicked(organ: Organs) {
        // Removes the organ only while another one stays selected. For example, clicking LUNG when
        // only {LUNG} is selected goes to add, which leaves the set unchanged.
        if(selectedOrgans.contains(organ) && selectedOrgans.size > 1) {
            selectedOrgans.remove(organ)
        } else {
            selectedOrgans.add(organ)
        }

        view.toggleOrganButtonStates(selectedOrgans)
        view.toggleOrganSeriesVisibility(selectedOrgans)
    }

    /**
     * Info and export clicks are forwarded to the action listener without touching presenter
     * state.
     */
    override fun onInfoClicked() {
        actionListener.onInfoClicked()
    }

    override fun onExportClicked(uiIdentifier: String) {
        actionListener.onExportClicked(uiIdentifier)
    }
}
