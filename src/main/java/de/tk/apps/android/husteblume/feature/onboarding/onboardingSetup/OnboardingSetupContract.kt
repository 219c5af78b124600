/*
 * Pairs the onboarding setup screen with its presenter. The view shows and hides progress and
 * reports server errors. The presenter supplies month names, saves the user together with the
 * allergen choices, and handles the info action.
 */
package de.tk.apps.android.husteblume.feature.onboarding.onboardingSetup

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.essentials.ServerError

interface OnboardingSetupContract {

    interface View : BaseView<Presenter> {
        fun onError(serverError: ServerError)
        fun onShowProgress()
        fun onHideProgress()
    }

    interface Presenter : BasePresenter {
        fun getMonths(): List<String>
        fun onSaveClicked(user: User, allergens: List<AllergenBasic>)
        fun onInfoClicked()
    }
}
