/*
 * Feedback screen contract; the presenter exposes the two actions bound to the survey button and
 * the e-mail button.
 */
package de.tk.apps.android.husteblume.feature.main.more.feedback

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface FeedbackContract {
    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter {
        fun goToSurvey()
        fun createFeedbackIntent()
    }
}
