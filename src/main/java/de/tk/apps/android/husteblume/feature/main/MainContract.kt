/*
 * Declares the empty presenter and view pair that MainFragment and MainPresenter implement.
 */
package de.tk.apps.android.husteblume.feature.main

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface MainContract {

    interface Presenter: BasePresenter {

    }

    interface View : BaseView<Presenter>

}
