/*
 * Presenter for the personal information screen. It loads the stored user when the screen is
 * entered, tells the view whether the edited gender, age group and birth month differ from the
 * last loaded or saved values, and saves valid edits to the server and then to local storage.
 * oldUserData is the shared baseline for that comparison. All work runs in the injected coroutine
 * scope, with storage and network calls on Dispatchers.Default and view callbacks on
 * Dispatchers.Main.
 */
package de.tk.apps.android.husteblume.feature.main.more.personal_information

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.PersonalInformationInteractor
import de.tk.apps.android.husteblume.model.AgeGroup
import de.tk.apps.android.husteblume.model.Gender
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.ProfileRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PersonalInformationPresenter(
    val activity: BaseActivity,
    val actionListener: PersonalInformationActionListener,
    val view: PersonalInformationContract.View,
    scope: CoroutineScope
) : ToolbarPresenter(
    ToolbarParams(
        activity,
        activity.resources.getString(R.string.personal_information_button_text),
        showBackNavigation = true,
        navIconId = R.drawable.ic_arrow_back_white
    )
), PersonalInformationContract.Presenter, CoroutineScope by scope {

    /**
     * Baseline for change detection. It is null until the first load finishes, and while it is
     * null any valid input counts as changed.
     */
    private var oldUserData: User? = null

    override fun userDataChanged(
        gender: Gender,
        ageGroup: AgeGroup,
        birthMonth: Int
    ): Boolean {
        // Invalid input always yields false. Valid input yields true unless all three fields equal
        // the baseline, so a stored month of 3 re-entered as 3 with the same gender and age group
        // gives false.
        return if (isUserInputValid(
                gender,
                ageGroup,
                birthMonth
            )
        ) oldUserData?.let {
            !(it.gender == gender && it.ageGroup == ageGroup && it.birthMonth == birthMonth)
        } ?: true
        else false
    }

    override fun onSaveAction(gender: Gender, ageGroup: AgeGroup, birthMonth: Int) {
        // Credentials are read on the calling thread, before validation.
        val sessionCredentials = RealmHelper.getCredentials()
        if (isUserInputValid(gender, ageGroup, birthMonth)) {
            launch {
                withContext(Dispatchers.Main) {
                    view.onBeforeUserDataSave()
                }
                val user: User? = withContext(Dispatchers.Default) {
                    try {
                        ProfileRepository.editProfile(
                            sessionCredentials,
                            gender.genderServerName,
                            ageGroup.serverValue,
                            birthMonth
                        )
                    } catch (e: ServerError) {
                        withContext(Dispatchers.Main) {
                            view.onError(e)
                        }
                        // The view has already been told about the error, and null is returned as
                        // the result.
                        coroutineContext.cancel()
                        return@withContext null
                    }
                }
                // If the server omits a field, local storage gets OTHER, INVALID or 0, all of
                // which isUserInputValid rejects.
                user?.apply {
                    RealmHelper.updateUser((this.gender?.genderServerName
                        ?: Gender.OTHER.genderServerName),
                        (this.ageGroup?.serverValue ?: AgeGroup.INVALID.serverValue),
                        this.birthMonth ?: 0)
                }
                launch(Dispatchers.Main) {
                    // The baseline becomes the submitted values, not the server's response, so
                    // resubmitting the same values reports no change.
                    oldUserData = User(gender, ageGroup, birthMonth)
                    view.onUserDataSaved()
                }
            }
        }
    }

    override fun onEnterScreen() {
        updateViewWithUserData()
    }

    override val months: List<String> get() {
        // The month list is rebuilt on every read.
        return PersonalInformationInteractor.getMonths(activity)
    }

    /* --- private --- */

    private fun isUserInputValid(gender: Gender, ageGroup: AgeGroup, birthMonth: Int): Boolean {
        // Months outside 1..12, such as 0 or 13, are rejected.
        return gender != Gender.OTHER && ageGroup != AgeGroup.INVALID && birthMonth in 1..12
    }

    private fun updateViewWithUserData() {
        this.launch {
            // The stored user is read off the main thread, and the view is updated on Main
            // afterwards.
            val user: User = withContext(Dispatchers.Default) {
                RealmHelper.getUser()
            }
            launch(Dispatchers.Main) {
                oldUserData = user
                view.onUserDataLoaded(user)
            }
        }

    }

}
