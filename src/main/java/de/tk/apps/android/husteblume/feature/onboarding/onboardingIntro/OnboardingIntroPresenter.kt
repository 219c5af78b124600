/*
 * Passes a tap on the intro screen to the action listener's goToNewFeaturesScreen; in
 * OnboardingActivity, that call replaces the intro with the new-features fragment.
 */
package de.tk.apps.android.husteblume.feature.onboarding.onboardingIntro

import de.tk.apps.android.husteblume.architecture.BaseActivity

class OnboardingIntroPresenter(val activity: BaseActivity, val actionListener: OnboardingIntroActionListener, val view: OnboardingIntroContract.View)
    : OnboardingIntroContract.Presenter {

    override fun onIntroScreenClicked() {
        actionListener.goToNewFeaturesScreen()
    }
}
