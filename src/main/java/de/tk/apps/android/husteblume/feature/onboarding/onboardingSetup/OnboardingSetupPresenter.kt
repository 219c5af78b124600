/*
 * Drives the onboarding setup screen by forwarding info taps to the action listener, supplying
 * month names and, on save, registering the user and storing their data. All work runs as
 * coroutines in the scope passed in, which the class delegates to. Saving first registers the
 * user, stores the credentials and sends the active location. It then writes the profile fields
 * and allergens locally, hides progress and opens the main app. A server error during registration
 * ends the chain before any local user data is written.
 */
package de.tk.apps.android.husteblume.feature.onboarding.onboardingSetup

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.PersonalInformationInteractor
import de.tk.apps.android.husteblume.feature.main.Sync
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.AgeGroup
import de.tk.apps.android.husteblume.model.Gender
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.AuthRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class OnboardingSetupPresenter(
        val activity: BaseActivity,
        val actionListener: OnboardingSetupActionListener,
        val view: OnboardingSetupContract.View,
        scope: CoroutineScope
) : ToolbarPresenter(
        ToolbarParams(
                activity,
                activity.getString(R.string.introduction)
        )
),
        OnboardingSetupContract.Presenter,
        CoroutineScope by scope
{

    override fun onSaveClicked(user: User, allergens: List<AllergenBasic>) {
        saveAction(user, allergens)
    }

    override fun onInfoClicked() {
        actionListener.goToInformation()
    }

    override fun getMonths(): List<String> {
        return PersonalInformationInteractor.getMonths(activity)
    }

    private fun saveAction(user: User, allergens: List<AllergenBasic>) {
        view.onShowProgress()

        // The inner async is awaited, so the local writes below start only after registration and
        // location sending have finished.
        launch {
            async {
                try {
                    val credentials = AuthRepository.registerUser(user)
                    RealmHelper.saveCredentials(activity, credentials)

                    val location = LocationRealmHelper.getActiveLocation()
                    Sync.sendLocation(location)
                } catch (error: ServerError) {
                    // Awaiting this main-thread call makes sure the error is shown before the
                    // coroutine is cancelled.
                    async(Dispatchers.Main) {
                        view.onError(error)
                    }.await()

                    // Cancel so the user data is not stored after a failed registration
                    coroutineContext.cancel()
                }
            }.await()

            // Missing profile values fall back to defaults: a null gender becomes the server name
            // of OTHER, a null age group the server value of INVALID, and a null birth month 0.
            RealmHelper.updateUser(user.gender?.genderServerName ?: Gender.OTHER.genderServerName,
                                   user.ageGroup?.serverValue ?: AgeGroup.INVALID.serverValue,
                                   user.birthMonth ?: 0)
            RealmHelper.insertOrUpdateAllergens(allergens)

            // The view calls are switched to the main thread because the surrounding coroutine
            // runs on whatever dispatcher the injected scope uses.
            launch(Dispatchers.Main) {
                view.onHideProgress()
                actionListener.goToMainApp()
            }
        }
    }

}
