/*
 * Contract for the self-test result screen: the presenter evaluates the stored score, hands the
 * view a SelfTestResult state plus the raw score to display, and handles the repeat request.
 */
package de.tk.apps.android.husteblume.feature.main.more.selftest.result

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.model.SelfTestResult

interface SelftestResultContract {
    interface View : BaseView<Presenter> {

        /**
         * Handles the selftest's result presentation
         */
        fun showEvaluatedResult(state: SelfTestResult, result: Int)
    }

    interface Presenter : BasePresenter {
        fun onRepeatSelftestClicked()

        /**
         * The selftest's result evaluation logic
         */
        fun evaluateResult()
    }
}
