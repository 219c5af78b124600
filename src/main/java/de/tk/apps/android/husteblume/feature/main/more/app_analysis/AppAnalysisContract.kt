package de.tk.apps.android.husteblume.feature.main.more.app_analysis

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

/**
 * Contract between the app analysis view and its presenter.
 */
interface AppAnalysisContract {
    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter {
        /**
         * Stored usage-tracking choice, used to preset the switch.
         */
        val trackingSetting: Boolean
    }
}
