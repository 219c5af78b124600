/*
 * Pairs the self-test start screen's view with a presenter whose only extra duty is handling the
 * start click.
 */
package de.tk.apps.android.husteblume.feature.main.more.selftest

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface SelftestContract {
    interface View : BaseView<Presenter>
    interface Presenter : BasePresenter {
        fun onStartSelftestClicked()
    }
}
