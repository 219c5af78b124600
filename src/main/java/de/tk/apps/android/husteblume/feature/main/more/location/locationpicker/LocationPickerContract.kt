/*
 * Pairs the location picker's screen and presenter interfaces: the presenter takes input callbacks
 * and loads locations, and the view answers with item lists, progress and errors.
 */
package de.tk.apps.android.husteblume.feature.main.more.location.locationpicker

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.feature.main.more.location.locationpicker.model.LocationPickingTypes
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.network.essentials.ServerError

interface LocationPickerContract {

    interface View : BaseView<Presenter> {

        fun displayItemList(currentlySelected: LocationPickingTypes, data: List<Any>)

        fun onLocationSelectionOrError()

        fun displayProgress()

        fun hideProgress()

        fun onError(serverError: ServerError)
    }

    /**
     * Its toggle, zip code and location methods take the same parameters as
     * LocationPickerAdapter.ClickListener.
     */
    interface Presenter : BasePresenter {
        fun onLocationClicked(location: Location)

        fun onContentToggled(
            type: LocationPickingTypes,
            currentlyExpanded: Boolean,
            lastEnteredZipCode: String?
        )

        fun onZipCodeSubmitted(zipCode: String)

        /**
         * editedLocation may be null.
         */
        fun retrieveLocations(editedLocation: Location?)
    }
}
