/*
 * Presenter for step three: it sets a toolbar with back navigation and a title formatted with "3"
 * and "4". It stores the slider value into the activity's SelftestValues and passes the continue
 * click straight to the action listener.
 */
package de.tk.apps.android.husteblume.feature.selftest.three

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.feature.selftest.SelftestActivity
import de.tk.apps.android.husteblume.feature.selftest.SelftestValues

class SelftestThreePresenter(
    val activity: BaseActivity,
    val actionListener: SelftestThreeActionListener,
    val view: SelftestThreeContract.View
) : ToolbarPresenter(
        toolbarParams = ToolbarParams(
                activity = activity,
                title = activity.resources.getString(R.string.selftest_placeholder_title, "3", "4"),
                subTitle = null,
                showBackNavigation = true,
                navIconId = R.drawable.ic_arrow_back_white
        )
), SelftestThreeContract.Presenter {

    /**
     * Fetched once at construction, and the cast throws if the activity is not a SelftestActivity;
     * every howSick update goes into this instance.
     */
    var values: SelftestValues = (activity as SelftestActivity).selftestValues

    override fun onGoToSelftestFourClicked() {
        actionListener.onGoToSelftestFour()
    }

    override fun updateSelftestHowSick(howSick: Int) {
        values.howSick = howSick
    }
}
