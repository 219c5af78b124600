/*
 * Pairs the FAQ view and presenter types; neither adds any members to its base contract.
 */
package de.tk.apps.android.husteblume.feature.main.more.faq

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface FaqContract {
    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter
}
