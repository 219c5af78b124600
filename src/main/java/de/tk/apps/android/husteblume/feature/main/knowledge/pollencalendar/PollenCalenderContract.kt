/*
 * Pairs the presenter and view types for the pollen calendar screen; neither adds anything to its
 * base interface.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface PollenCalenderContract {

    interface Presenter : BasePresenter

    interface View : BaseView<Presenter> {
    }
}
