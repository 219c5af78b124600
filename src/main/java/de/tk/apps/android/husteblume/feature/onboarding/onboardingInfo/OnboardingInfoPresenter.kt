/*
 * Configures the toolbar for the info screen by passing ToolbarPresenter the info title string,
 * with back navigation turned off and the white back-arrow icon set; this presenter adds no
 * behaviour of its own.
 */
package de.tk.apps.android.husteblume.feature.onboarding.onboardingInfo

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter

class OnboardingInfoPresenter(val activity: BaseActivity, val actionListener: OnboardingInfoActionListener, val view: OnboardingInfoContract.View)
    : ToolbarPresenter(ToolbarParams(activity, activity.getString(R.string.info_toolbar_title_text), showBackNavigation = false, navIconId = R.drawable.ic_arrow_back_white)),
        OnboardingInfoContract.Presenter {
}
