/*
 * Presenter for the self-test start screen that sets up the toolbar with the start title and a
 * back arrow, and forwards the start click to the action listener, which is the host activity.
 */
package de.tk.apps.android.husteblume.feature.main.more.selftest

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter

class SelftestPresenter(val activity: BaseActivity,
                        private val actionListener: SelftestActionListener,
                        val view: SelftestContract.View)
    : ToolbarPresenter(ToolbarParams(activity,
        activity.resources.getString(R.string.selftest_start_title),
        null,
        true,
        R.drawable.ic_arrow_back_white)), SelftestContract.Presenter {

    override fun onStartSelftestClicked() {
        actionListener.onStartSelftestActivity()
    }
}
