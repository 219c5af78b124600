/*
 * Declares the location screen's two sides: the view forwards user actions to Presenter methods,
 * and the presenter answers through View callbacks that redraw locations, show or hide progress,
 * report errors and change the automatic switch.
 */
package de.tk.apps.android.husteblume.feature.main.more.location

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.network.essentials.ServerError

interface LocationContract {

    interface Presenter : BasePresenter {

        fun retrieveLocations()

        fun retrieveLocationFromCoordinates(latitude: Double, longitude: Double)

        fun checkPermissionsForLocationAndToggleState(isChecked: Boolean)

        fun onCancelLocationSearch()

        fun onEditManualLocationClicked(isFirstLocation: Boolean)

        fun toggleFirstManualLocationActive()

        fun onActivateLocationClicked(isFirstLocation: Boolean)

        fun onAddNewLocationClicked()

        fun saveAutomaticLocationState(isActive: Boolean)
    }

    /**
     * Unlike ImprintContract.View, this View does not extend BaseView, so it carries no presenter
     * reference.
     */
    interface View {

        fun displayLocations(firstLocation: Location?, secondLocation: Location?)

        fun onShowProgress()

        fun onHideProgress()

        fun onError(serverError: ServerError)

        fun toggleAutomaticLocationSwitch()

        fun onUncheckAutomaticLocationSwitch()
    }
}
