/*
 * Pairs the intro screen's view and presenter; the presenter's one action, onIntroScreenClicked,
 * moves onboarding past the intro.
 */
package de.tk.apps.android.husteblume.feature.onboarding.onboardingIntro

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface OnboardingIntroContract {

    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter {
        fun onIntroScreenClicked()
    }
}
