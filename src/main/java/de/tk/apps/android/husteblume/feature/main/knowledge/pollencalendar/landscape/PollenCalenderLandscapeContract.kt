package de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.landscape

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

/**
 * Pairs a view with no extra methods and a presenter whose only added action is going back.
 */
interface PollenCalenderLandscapeContract {
    interface View : BaseView<Presenter>
    interface Presenter : BasePresenter {
        fun onGoBack()
    }
}
