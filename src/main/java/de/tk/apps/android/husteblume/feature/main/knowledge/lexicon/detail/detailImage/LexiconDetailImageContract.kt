/*
 * Binds the image view to its presenter, adding nothing beyond the base view and presenter
 * interfaces.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.detail.detailImage

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface LexiconDetailImageContract {

    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter

}
