/*
 * Pairs the imprint presenter and view types; neither adds members beyond BasePresenter and
 * BaseView.
 */
package de.tk.apps.android.husteblume.feature.main.more.imprint

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface ImprintContract {
    interface Presenter : BasePresenter

    interface View : BaseView<Presenter>
}
