/*
 * Pairs the knowledge view and presenter: the view adds nothing beyond BaseView, and the presenter
 * takes the three button clicks.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface KnowledgeContract {
    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter {
        fun onLexiconClicked()
        fun onCalendarClicked()
        fun onMediaClicked()
    }
}
