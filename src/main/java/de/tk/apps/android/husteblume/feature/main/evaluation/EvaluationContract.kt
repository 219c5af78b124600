package de.tk.apps.android.husteblume.feature.main.evaluation

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.model.EvaluationTypes

/**
 * Evaluation contract.
 *
 */
interface EvaluationContract {

    /**
     * Implemented by the fragment hosting the day, week and month tabs. The presenter moves the
     * tab bar through updateTabSelection.
     */
    interface View : BaseView<Presenter> {

        /**
         * Method is used to set the tab selection for the tabbar UI, when the primary menu is RE-clicked while the user is
         * displaying a evaluation tab content (week, day, month). The tab selection should be displayed as selected, if
         * the Evaluation Primary menu item is re-clicked.
         *
         * @param screenType Type of Screen
         */
        fun updateTabSelection(screenType: EvaluationTypes)
    }

    /**
     * Each tab click maps to exactly one of the three evaluation callbacks. Export only forwards
     * the uiIdentifier it is given.
     */
    interface Presenter : BasePresenter {
        /**
         * When a new evaluation tab is selected, the parent fragment sends the event to the presenter to store the
         * currently selected tab. As soon as the user enters the evaluation screen via primary menu item, this property
         * is accessed to display the currently selected evaluation content
         */
        fun loadCurrentlySelectedEvaluation()

        /**
         * Method is used whenever the user selects the daily evaluation tab.
         *
         */
        fun onDailyEvaluationClicked()

        /**
         * Method is used whenever the user selects the weekly evaluation tab.
         *
         */
        fun onWeeklyEvaluationClicked()

        /**
         * Method is used whenever the user selects the monthly evaluation tab.
         *
         */
        fun onMonthlyEvaluationClicked()

        /**
         * Method is used whenever the user tries to export evaluation data.
         *
         * @param uiIdentifier String
         */
        fun onExportClicked(uiIdentifier: String)
    }
}
