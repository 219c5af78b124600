/*
 * Pairs the new-features onboarding view, which shows a progress dialog and reports server errors,
 * with a presenter that handles its start-app and setup button actions.
 */
package de.tk.apps.android.husteblume.feature.onboarding.onboardingNewFeatures

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.network.essentials.ServerError

interface OnboardingNewFeaturesContract {
    interface View: BaseView<Presenter>{
        fun displayProgress()
        fun dismissProgress()
        fun onError(error: ServerError)
    }

    interface Presenter: BasePresenter{
        fun onStartAppButtonClicked()
        fun onSetupButtonClicked()
    }
}
