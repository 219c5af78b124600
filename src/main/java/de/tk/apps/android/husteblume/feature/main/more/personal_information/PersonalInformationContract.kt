/*
 * Defines the calls between the personal-information screen and its presenter: the view gets the
 * loaded user, a pre-save notice and the save outcome, and the presenter supplies months and
 * saves.
 */
package de.tk.apps.android.husteblume.feature.main.more.personal_information

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.model.AgeGroup
import de.tk.apps.android.husteblume.model.Gender
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.essentials.ServerError

interface PersonalInformationContract {

    interface View : BaseView<Presenter> {

        fun onUserDataLoaded(user: User)

        fun onUserDataSaved()

        fun onError(serverError: ServerError)

        fun onBeforeUserDataSave()
    }

    interface Presenter : BasePresenter {

        val months: List<String>

        fun onEnterScreen()

        fun onSaveAction(gender: Gender, ageGroup: AgeGroup, birthMonth: Int)

        /**
         * The fragment calls this before leaving and starts a save only when it returns true.
         */
        fun userDataChanged(gender: Gender, ageGroup: AgeGroup, birthMonth: Int): Boolean

    }
}
