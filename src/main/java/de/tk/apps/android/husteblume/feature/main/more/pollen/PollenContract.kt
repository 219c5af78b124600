/*
 * Pairs a presenter and a view for the pollen threshold screen. The presenter receives the initial
 * load request, single threshold edits and the save request. The view receives the allergen list,
 * progress show and hide calls, server errors and the signal that saving finished.
 */
package de.tk.apps.android.husteblume.feature.main.more.pollen

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.model.AllergenThreshold
import de.tk.apps.android.husteblume.network.essentials.ServerError

interface PollenContract {
    interface Presenter : BasePresenter {
        fun checkForSelectedAllergenInDB()
        fun onThresholdChanged(allergen: AllergenThreshold, threshold: Int)
        fun onSave()
    }

    interface View : BaseView<Presenter> {
        fun onCreatingAllergenSwitchViews(allergenList: List<AllergenThreshold>)
        fun displayProgress()
        fun dismissProgress()
        fun onError(serverError: ServerError)
        fun onSaveComplete()
    }
}
