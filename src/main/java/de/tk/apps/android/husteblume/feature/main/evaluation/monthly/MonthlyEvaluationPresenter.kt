/*
 * Drives the monthly evaluation screen: it reacts to year, month, allergen and organ choices,
 * keeps those choices in the shared EvaluationRepository and tells the view what to draw.
 * loadYearSelection reads the diary entries once into allDiaryEntries. Each later month or
 * allergen change filters them for the chosen month, then gets pollen data from the repository
 * cache or from VisualisationRepository in a coroutine. View calls inside coroutines switch to the
 * main dispatcher, and export and info clicks go to the optional action listener.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.monthly

import android.content.Context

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
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.VisualisationRepository
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility
import de.tk.apps.android.husteblume.utility.IntentUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime

/**
 * CoroutineScope is delegated to the given scope, so each launch here runs in that scope and is
 * cancelled with it.
 */
class MonthlyEvaluationPresenter(
    val activity: BaseActivity,
    val actionListener: MonthlyEvaluationActionListener?,
    val view: MonthlyEvaluationContract.View,
    scope: CoroutineScope
) : ToolbarPresenter(ToolbarParams(activity, activity.getString(R.string.menu_navigation_evaluation))),
    MonthlyEvaluationContract.Presenter, CoroutineScope by scope {

    /**
     * Empty until loadYearSelection finishes; before that, every month filter yields nothing and
     * loadEvaluationForSelectedMonth shows the empty state.
     */
    private var allDiaryEntries = listOf<DiaryEntry>()

    override fun retrieveAllergens() {
        view.displayAllergens(
            EvaluationRepository.currentlySelectedAllergen,
            EvaluationRepository.currentAllergens
        )
    }

    override fun onExportClicked(uiIdentifier: String) {
        actionListener?.onExportClicked(uiIdentifier)
    }

    override fun onGoToLandscapeClicked() {
        IntentUtil.startDetailedEvaluationActivity(
            activity as Context,
            DetailedEvalType.MONTHLY
        )
    }

    /**
     * The organ is stored before the view is updated, so retrieveSelectedOrgan and later monthly
     * evaluations use the same choice.
     */
    override fun onOrganClicked(organ: Organs) {
        EvaluationRepository.currentlySelectedOrgan = organ
        view.toggleOrganButtonStates(organ)
        view.toggleOrganSeriesVisibility(organ)
    }

    override fun onInfoClicked() {
        actionListener?.onInfoClicked()
    }

    override fun retrieveSelectedOrgan() {
        view.toggleOrganButtonStates(EvaluationRepository.currentlySelectedOrgan)
    }

    /**
     * The allergen is stored first because loadEvaluationForSelectedMonth reads it back from
     * EvaluationRepository instead of taking it as a parameter.
     */
    override fun onAllergenClicked(allergen: AllergenBasic) {
        EvaluationRepository.setNewCurrentlySelectedAllergen(allergen)
        loadEvaluationForSelectedMonth()
    }

    override fun loadYearSelection() {
        launch {
            // Keeping the entries in the field lets month and allergen changes filter them without
            // another database read; the view update then moves to the main dispatcher.
            allDiaryEntries = DiaryRealmHelper.getAllEntries()
            withContext(Dispatchers.Main) {
                with(DateUtility) {
                    view.displayYearSelection(getListOfYearsFromDiaryEntries(allDiaryEntries))
                }
            }
        }
    }

    override fun onMonthSelected(monthSelected: DateTime) {
        EvaluationRepository.setNewCachedMonth(monthSelected)
        loadEvaluationForSelectedMonth()
    }

    override fun onYearSelected(yearSelected: DateTime) {
        EvaluationRepository.currentlySelectedYear = yearSelected
        val listOfDates = DateUtility.getListOfMonthsForYear(yearSelected.year)
        // The stored month is moved into the newly chosen year by findCurrentMonthWithinYear; this
        // method only lists the months and does not reload the evaluation.
        EvaluationRepository.currentlySelectedMonth = DateUtility.findCurrentMonthWithinYear(EvaluationRepository.currentlySelectedMonth, yearSelected)
        view.displayMonthsForYear(listOfDates , EvaluationRepository.currentlySelectedMonth)
    }

    /**
     *    Loading and displaying the selected Allergen for the selected month
     *    - get DiaryEntries for currentlySelectedMonth
     *    - if DiaryEntries is not empty:
     *    - check if the cached data can be used with EvaluationRepository.isMonthlyDataValid()
     *    - otherwise getVisualisation() for selected Allergen
     *    - save retrieved data to Repository
     *    - display Visualisation
     *    - if DiaryEntries is empty, display the empty state
     */
    private fun loadEvaluationForSelectedMonth() {

        // With no entries for the month, no network request is made and only the empty state is
        // shown.
        val diaryEntriesForMonth = DateUtility.getDiaryEntriesForMonth(
            allDiaryEntries,
            EvaluationRepository.currentlySelectedMonth
        )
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

    private fun getVisualisationForAllergen(allergen: AllergenBasic?, month : DateTime, diaryEntriesForMonth : List<DiaryEntry>) {
        val visualisationForMonth =
            EvaluationRepository.getCachedVisualisationForMonth(month)
        // A cached visualisation is shown directly when isMonthlyDataValid accepts it; otherwise
        // it is fetched, cached and then shown.
        if (EvaluationRepository.isMonthlyDataValid(visualisationForMonth)) {
            view.displayMonthlyEvaluation(
                diaryEntriesForMonth,
                visualisationForMonth,
                EvaluationRepository.currentlySelectedOrgan,
                DateUtility.getNumberOfDaysInMonth(month)
            )
        } else {
            // Progress is shown before the coroutine starts and is dismissed on the main
            // dispatcher in both the success and the error path.
            view.displayProgress()
            launch {
                val credentials = RealmHelper.getCredentials()
                val retrievedVisualisation = async {
                    try {
                        // The request starts at the month's first day: for 17 March 2021,
                        // withMinimumValue gives 1 March 2021, which is then formatted with
                        // DatePattern.ServerFormat. A null allergen becomes the string "null"
                        // through toString.
                        return@async VisualisationRepository.getVisualisation(
                            createBasicAuth(credentials),
                            credentials.appId.toString(),
                            allergen?.id.toString(),
                            PollenVisualisation.Period.MONTH.serverValue,
                            DateUtility.formatDateToString(month.dayOfMonth().withMinimumValue(), DatePattern.ServerFormat).toString()
                        )
                    } catch (error: ServerError) {
                        // A ServerError is reported on the main dispatcher and awaited, then the
                        // block falls through to the empty list, so the steps below still run with
                        // no data.
                        async(Dispatchers.Main) {
                            view.dismissProgress()
                            view.onError(error)
                        }.await()
                    }
                    return@async listOf<PollenVisualisation>()
                }.await()
                withContext(Dispatchers.Main) {
                    view.dismissProgress()
                    // The result, which may be an empty list, is stored in the month cache before
                    // it is displayed with the month's day count.
                    EvaluationRepository.saveCachedVisualiationForMonth(
                        month,
                        retrievedVisualisation
                    )
                    view.displayMonthlyEvaluation(
                        diaryEntriesForMonth,
                        retrievedVisualisation,
                        EvaluationRepository.currentlySelectedOrgan,
                        DateUtility.getNumberOfDaysInMonth(month)
                    )
                }
            }
        }
    }
}
