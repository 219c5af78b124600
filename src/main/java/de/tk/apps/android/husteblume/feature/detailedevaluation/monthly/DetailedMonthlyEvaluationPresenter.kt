/*
 * Drives the monthly evaluation screen. It loads every diary entry once, lists the months of the
 * selected year, and, when a month is picked, filters that month's entries and shows them with
 * pollen visualisation data. The data comes from the per-month cache in EvaluationRepository or,
 * on a cache miss, from the server. The selected month, allergen and organ are shared through
 * EvaluationRepository, while organ visibility is kept in this presenter.
 * retrieveMonthsForYearAndDiaryEntries has to finish before onMonthSelected; otherwise filtering
 * runs on the empty starting list and shows the empty state.
 */
package de.tk.apps.android.husteblume.feature.detailedevaluation.monthly

import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationRepository
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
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

class DetailedMonthlyEvaluationPresenter(
    val activity: BaseActivity,
    val actionListener: DetailedMonthlyEvaluationActionListener,
    val view: DetailedMonthlyEvaluationContract.View,
    scope: CoroutineScope
) : BasePresenter, DetailedMonthlyEvaluationContract.Presenter, CoroutineScope by scope {

    /**
     * Filled only by retrieveMonthsForYearAndDiaryEntries and empty until then.
     */
    private var allDiaryEntries: List<DiaryEntry> = emptyList()
    /**
     * All three organs start selected, and onOrganClicked never lets the set become empty.
     */
    private val selectedOrgans = mutableSetOf(Organs.EYE, Organs.NOSE, Organs.LUNG)

    override fun onMonthSelected(month: DateTime) {
        // The month is stored in the shared repository before loading, because the loading path
        // reads it back from there rather than from the parameter.
        EvaluationRepository.currentlySelectedMonth = month
        loadEvaluationForSelectedMonth()
    }

    override fun retrieveMonthsForYearAndDiaryEntries() {
        launch {
            // This runs on the dispatcher of the scope passed in, so the view call below switches
            // to Main explicitly.
            allDiaryEntries = DiaryRealmHelper.getAllEntries()
            val listOfMonths = DateUtility.getListOfMonthsForYear(EvaluationRepository.currentlySelectedMonth.year)
            withContext(Dispatchers.Main) {
                view.displayMonthsForYear(listOfMonths, EvaluationRepository.currentlySelectedMonth)
            }
        }
    }

    private fun loadEvaluationForSelectedMonth() {
        val diaryEntriesForMonth =
            DateUtility.getDiaryEntriesForMonth(
                allDiaryEntries,
                EvaluationRepository.currentlySelectedMonth
            )
        // A month without diary entries goes straight to the empty state, with no cache lookup or
        // network call.
        if (diaryEntriesForMonth.isNotEmpty()) {
            getVisualisationForAllergen(
                EvaluationRepository.currentlySelectedAllergen,
                EvaluationRepository.currentlySelectedMonth,
                diaryEntriesForMonth
            )
        } else {
            view.displayEmptyState()
        }
    }

    private fun getVisualisationForAllergen(
        allergen: AllergenBasic?,
        month: DateTime,
        diaryEntriesForMonth: List<DiaryEntry>
    ) {
        val visualisationForMonth = EvaluationRepository.getCachedVisualisationForMonth(month)
        // A valid cached result is shown directly, without a progress indicator or a request.
        if (EvaluationRepository.isMonthlyDataValid(visualisationForMonth)) {
            view.displayMonthlyEvaluation(
                diaryEntriesForMonth,
                visualisationForMonth,
                EvaluationRepository.currentlySelectedOrgan,
                DateUtility.getNumberOfDaysInMonth(month)
            )
        } else {
            view.displayProgress()
            launch {
                val credentials = RealmHelper.getCredentials()

                // The async block is awaited immediately, so the request runs sequentially. On
                // ServerError the error is reported on Main and an empty list is returned instead.
                val visualisationsForMonth = async {
                    try {
                        VisualisationRepository.getVisualisation(
                            createBasicAuth(credentials),
                            credentials.appId.toString(),
                            allergen?.id.toString(),
                            PollenVisualisation.Period.MONTH.serverValue,
                            DateUtility.formatDateToString(month, DatePattern.ServerFormat).toString()
                        )
                    } catch (se: ServerError) {
                        // Report the error on the main thread and fall back to an empty result
                        async(Dispatchers.Main) {
                            view.dismissProgress()
                            view.onError(se)
                        }.await()
                        // This empty list still reaches the caching and display below. On failure,
                        // dismissProgress is therefore called a second time.
                        emptyList<PollenVisualisation>()
                    }
                }.await()
                withContext(Dispatchers.Main) {
                    view.dismissProgress()
                    // The result is cached before display, so reselecting this month can use the
                    // cache if isMonthlyDataValid accepts it.
                    EvaluationRepository.saveCachedVisualiationForMonth(
                        month,
                        visualisationsForMonth
                    )
                    view.displayMonthlyEvaluation(
                        diaryEntriesForMonth,
                        visualisationsForMonth,
                        EvaluationRepository.currentlySelectedOrgan,
                        DateUtility.getNumberOfDaysInMonth(month)
                    )
                }
            }
        }
    }

    override fun retrieveSelectedOrgans() {
        // Reapplies the local selection to both the buttons and the chart series, for example
        // after the view is recreated.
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
        // Back is handled the same way as returning to portrait.
        actionListener.onReturnToPortrait()
    }

    override fun onOrganClicked(organ: Organs) {
        // At least one organ always stays selected
        if (selectedOrgans.contains(organ) && selectedOrgans.size > 1) {
            selectedOrgans.remove(organ)
        } else {
            selectedOrgans.add(organ)
        }
        view.toggleOrganButtonStates(selectedOrgans)
        view.toggleOrganSeriesVisibility(selectedOrgans)
    }
}
