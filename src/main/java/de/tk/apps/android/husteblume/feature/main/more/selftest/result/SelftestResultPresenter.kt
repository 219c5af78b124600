/*
 * Presenter for the self-test result screen that sets the toolbar to the result title with a back
 * arrow and keeps the score passed in by the fragment. When asked, it maps the score through
 * SelfTestResult.getState and sends both state and score to the view, while the repeat click goes
 * to the action listener.
 */
package de.tk.apps.android.husteblume.feature.main.more.selftest.result

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.ResultForwardingActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.model.SelfTestResult

class SelftestResultPresenter(val activity: ResultForwardingActivity,
                              private val actionListener: SelftestResultActionListener,
                              val view: SelftestResultContract.View,
                              val result: Int)
    : ToolbarPresenter(ToolbarParams(activity,
        activity.resources.getString(R.string.selftest_result_title),
        null,
        true,
        R.drawable.ic_arrow_back_white)), SelftestResultContract.Presenter {

    override fun onRepeatSelftestClicked() {
        actionListener.onRepeatSelftestActivity()
    }

    override fun evaluateResult() {
        view.showEvaluatedResult(SelfTestResult.getState(result), result)
    }
}
