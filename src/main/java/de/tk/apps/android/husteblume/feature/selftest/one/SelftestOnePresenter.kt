/*
 * Stores the first page's answers by writing them into the SelftestValues object held by the host
 * SelftestActivity, and reads them back from that same object. Its toolbar is set up through
 * ToolbarPresenter using a formatted title resource. Navigation is not handled here; it is passed
 * on to the action listener, which the fragment supplies from its activity.
 */
package de.tk.apps.android.husteblume.feature.selftest.one

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.feature.selftest.SelftestActivity

class SelftestOnePresenter(
        val activity: BaseActivity,
        private val actionListener: SelftestOneActionListener,
        val view: SelftestOneContract.View
) : ToolbarPresenter(
        ToolbarParams(
                activity,
                activity.resources.getString(R.string.selftest_placeholder_title, "1", "4"),
                null,
                true,
                R.drawable.ic_arrow_back_white
        )
),
        SelftestOneContract.Presenter {

    /**
     * The values object is fetched from the activity once, at construction, and then shared.
     * Updates made here are therefore visible to anything else that reads the activity's
     * selftestValues, such as the fragment when it restores the question views.
     */
    var values = (activity as SelftestActivity).selftestValues

    override fun onGoToSelftestTwoClicked() {
        actionListener.onGoToSelftestTwo()
    }

    override fun updateSelftestNoseItching(selfTestItch: Boolean) {
        values.noseItching = selfTestItch
    }

    override fun updateSelftestNoseSneezing(selfTestSneeze: Boolean) {
        values.noseSneezing = selfTestSneeze
    }

    override fun updateSelftestNoseRunning(selfTestRun: Boolean) {
        values.noseRunning = selfTestRun
    }

    override fun updateSelftestNoseBlocked(selfTestBlock: Boolean) {
        values.noseBlocked = selfTestBlock
    }

    override fun updateSelftestEyeProblems(selfTestEyes: Boolean) {
        values.eyeProblems = selfTestEyes
    }

    override fun getNoseItching(): Boolean? {
        return values.noseItching
    }

    override fun getNoseSneezing(): Boolean? {
        return values.noseSneezing
    }

    override fun getNoseRunning(): Boolean? {
        return values.noseRunning
    }

    override fun getNoseBlocked(): Boolean? {
        return values.noseBlocked
    }

    override fun getEyeProblems(): Boolean? {
        return values.eyeProblems
    }

    // true once every question on this page has been answered
    override fun checkIfAllSelected(): Boolean? {
        // The && chain always gives true or false and never null, even though the declared return
        // type allows null; one unanswered question makes it false.
        return getNoseItching() != null && getNoseSneezing() != null && getNoseRunning() != null
                && getNoseBlocked() != null && getEyeProblems() != null
    }
}
