/*
 * Drives the evaluation screen's tab choice. It remembers whether daily, weekly or monthly is
 * active. On load it fills the shared EvaluationRepository with the selected allergens, then
 * replays that tab on the main dispatcher. Tab clicks both record the choice and forward
 * navigation to the child listener, so a later load reopens the same tab. Export requests go to
 * the outer action listener, and coroutines run in the scope handed in through delegation.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.model.EvaluationTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EvaluationPresenter(
        val activity: BaseActivity,
        val actionListener: EvaluationActionListener,
        private val childActionListener: EvaluationChildActionListener,
        val view: EvaluationContract.View,
        scope: CoroutineScope
) : ToolbarPresenter(ToolbarParams(activity, activity.getString(R.string.menu_navigation_evaluation))), EvaluationContract.Presenter,
        CoroutineScope by scope {

    /**
     * Starts at DAILY and changes only in the three click handlers, which the load also calls.
     */
    var currentlySelected: EvaluationTypes = EvaluationTypes.DAILY

    override fun loadCurrentlySelectedEvaluation() {
        launch {
            EvaluationRepository.currentAllergens = RealmHelper.getSelectedAllergens()
            // Keeps an allergen picked earlier and takes the first loaded one only when none is
            // set, so at least one selected allergen must exist or first() throws.
            EvaluationRepository.currentlySelectedAllergen =
                    EvaluationRepository.currentlySelectedAllergen ?: EvaluationRepository.currentAllergens.first()

            // Navigation and the tab view update run on the main dispatcher, whatever dispatcher
            // the surrounding launch used for the database read.
            withContext(Dispatchers.Main) {
                when (currentlySelected) {
                    EvaluationTypes.DAILY -> {
                        onDailyEvaluationClicked()
                        view.updateTabSelection(EvaluationTypes.DAILY)
                    }
                    EvaluationTypes.WEEKLY -> {
                        onWeeklyEvaluationClicked()
                        view.updateTabSelection(EvaluationTypes.WEEKLY)
                    }
                    EvaluationTypes.MONTHLY -> {
                        onMonthlyEvaluationClicked()
                        view.updateTabSelection(EvaluationTypes.MONTHLY)
                    }
                }
            }
        }
    }

    override fun onDailyEvaluationClicked() {
        currentlySelected = EvaluationTypes.DAILY
        childActionListener.onGoToDailyEvaluation()
    }

    override fun onWeeklyEvaluationClicked() {
        currentlySelected = EvaluationTypes.WEEKLY
        childActionListener.onGoToWeeklyEvaluation()
    }

    override fun onMonthlyEvaluationClicked() {
        currentlySelected = EvaluationTypes.MONTHLY
        childActionListener.onGoToMonthlyEvaluation()
    }

    override fun onExportClicked(uiIdentifier: String) {
        actionListener.onGoToExport(uiIdentifier)
    }
}
