/*
 * Pairs the view and presenter for the first selftest page, where the presenter keeps five yes/no
 * answers that stay null until the user answers them.
 */
package de.tk.apps.android.husteblume.feature.selftest.one

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface SelftestOneContract {
    interface View : BaseView<Presenter>
    interface Presenter : BasePresenter {
        /**
         * Each getter returns null while its question is unanswered, and true or false once it has
         * been answered.
         */
        fun getNoseItching(): Boolean?
        fun getNoseSneezing(): Boolean?
        fun getNoseRunning(): Boolean?
        fun getNoseBlocked(): Boolean?
        fun getEyeProblems(): Boolean?
        fun checkIfAllSelected(): Boolean?

        fun updateSelftestNoseItching(selfTestItch: Boolean)
        fun updateSelftestNoseSneezing(selfTestSneeze: Boolean)
        fun updateSelftestNoseRunning(selfTestRun: Boolean)
        fun updateSelftestNoseBlocked(selfTestBlock: Boolean)
        fun updateSelftestEyeProblems(selfTestEyes: Boolean)

        /**
         * The fragment calls this only after checkIfAllSelected has returned true.
         */
        fun onGoToSelftestTwoClicked()
    }
}
