/*
 * Pairs the view and presenter types for the onboarding info screen; neither adds members to its
 * base type.
 */
package de.tk.apps.android.husteblume.feature.onboarding.onboardingInfo

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface OnboardingInfoContract {

    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter
}
