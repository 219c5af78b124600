/*
 * Presenter contract for step three: a continue action and a how-sick value setter, while the view
 * adds nothing to BaseView.
 */
package de.tk.apps.android.husteblume.feature.selftest.three

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface SelftestThreeContract {

    interface Presenter : BasePresenter {
        fun onGoToSelftestFourClicked()

        fun updateSelftestHowSick(howSick: Int)
    }

    interface View : BaseView<Presenter>

}
