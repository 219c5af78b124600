/*
 * Runs a location picker screen. It loads station and region lists through LocationsRepository and
 * the saved manual locations, then builds one flat mixed list for the view: a header string,
 * section markers, an optional zip code entry and sorted locations. Toggling a section rebuilds
 * that list with at most one section expanded. Picking a location, from the list or by zip code,
 * saves it as the active manual location, turns off the automatic location setting, sends it
 * through Sync and notifies the view. retrieveLocations must finish first, because the duplicate
 * checks read the lateinit currentLocations.
 */
package de.tk.apps.android.husteblume.feature.main.more.location.locationpicker

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.feature.main.Sync
import de.tk.apps.android.husteblume.feature.main.more.location.locationpicker.model.LocationPickingTypes
import de.tk.apps.android.husteblume.feature.main.more.location.locationpicker.model.ZipCodeEntry
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.model.LocationTypes
import de.tk.apps.android.husteblume.network.essentials.Errors
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.LocationsRepository
import de.tk.apps.android.husteblume.utility.preferences.LocationPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocationPickerPresenter(val activity: BaseActivity,
                              val actionListener: LocationPickerActionListener,
                              val view: LocationPickerContract.View,
                              scope: CoroutineScope)
    : ToolbarPresenter(ToolbarParams(activity, activity.getString(R.string.change_location_title), showBackNavigation = true)),
    LocationPickerContract.Presenter, CoroutineScope by scope
{

    // Handed to saveManualLocation together with the newly chosen location; it stays null unless
    // retrieveLocations received one.
    private var editedLocation: Location? = null
    // Set only after both repository loads succeed; reading it earlier through
    // locationAlreadyPicked throws UninitializedPropertyAccessException.
    private lateinit var  currentLocations: List<Location>


    // Kept across list rebuilds so the zip code entry reappears with the last typed value whenever
    // the zip code section is expanded again.
    private var lastEnteredZipCode = ""

    override fun retrieveLocations(editedLocation: Location?) {

        this.editedLocation = editedLocation

        view.displayProgress()
        launch {
            // Stations and then regions load one after the other. On ServerError the view is told
            // on the main dispatcher, then this async is cancelled, so the following await throws
            // CancellationException and the outer launch stops before currentLocations is set.
            async {
                try {
                    LocationsRepository.getLocations(LocationTypes.STATIONS)
                } catch (e: ServerError) {
                    //suppress result
                    async(Dispatchers.Main) {
                        view.hideProgress()
                        view.onError(e)
                        view.onLocationSelectionOrError()
                    }.await()
                    coroutineContext.cancel()
                }
            }.await()
            async {
                try {
                    LocationsRepository.getLocations(LocationTypes.REGIONS)
                } catch (e: ServerError) {
                    //suppress result
                    async(Dispatchers.Main) {
                        view.hideProgress()
                        view.onError(e)
                        view.onLocationSelectionOrError()
                    }.await()
                    coroutineContext.cancel()
                }
            }.await()

            // Read only after both loads, so the duplicate filter in prepareAdapterList has the
            // picked locations available.
            currentLocations = LocationRealmHelper.getManualLocations()
            launch(Dispatchers.Main) {

                view.hideProgress()

                // The first display shows every section collapsed.
                prepareAdapterList(LocationPickingTypes.NONE)
            }
        }
    }

    // For STATIONS the list becomes [header, ZIPCODE, STATIONS, each unpicked station sorted by
    // displayName, REGIONS]; for NONE it holds only the header and the three markers.
    internal fun prepareAdapterList(type: LocationPickingTypes) {
        val locations: MutableList<Any> = mutableListOf()
        locations.add(activity.getString(R.string.onboarding_location_manuell))

        locations.add(LocationPickingTypes.ZIPCODE)

        if (type == LocationPickingTypes.ZIPCODE) {
            locations.add(ZipCodeEntry(lastEnteredZipCode))
        }

        locations.add(LocationPickingTypes.STATIONS)
        if (type == LocationPickingTypes.STATIONS) {
            val stations = LocationsRepository.stations.asSequence()
                .filter { !locationAlreadyPicked(it) }
                .sortedBy { it.displayName }

            locations.addAll(stations)
        }

        locations.add(LocationPickingTypes.REGIONS)
        if (type == LocationPickingTypes.REGIONS) {
            val regions = LocationsRepository.regions.asSequence()
                .filter { !locationAlreadyPicked(it) }
                .sortedBy { it.displayName }

            locations.addAll(regions)
        }
        view.displayItemList(type, locations)
    }

    // A null zip code keeps the previous value. Collapsing an open section shows all sections
    // closed, and opening one rebuilds the list with only that section filled.
    override fun onContentToggled(type: LocationPickingTypes, currentlyExpanded: Boolean, lastEnteredZipCode: String?) {
        if (lastEnteredZipCode != null) {
            this.lastEnteredZipCode = lastEnteredZipCode
        }

        if (currentlyExpanded) {
            prepareAdapterList(LocationPickingTypes.NONE)
        } else {
            prepareAdapterList(type)
        }
    }

    override fun onLocationClicked(location: Location) {
        view.displayProgress()
        // Runs in the activity's coroutine scope, not the presenter's. The location is saved
        // locally before Sync sends it.
        activity.launch {
            saveLocationToDB(location)
            Sync.sendLocation(location)
            withContext(Dispatchers.Main) {
                view.hideProgress()
                view.onLocationSelectionOrError()
            }
        }
    }

    // Stores the manual location, replacing editedLocation when one is set, makes it active, then
    // disables the automatic location preference.
    internal fun saveLocationToDB(location: Location) {
        LocationRealmHelper.saveManualLocation(location, editedLocation)
        LocationRealmHelper.activateLocation(location)
        LocationPreferences.saveAutomaticLocationSetting(activity, false)
    }

    override fun onZipCodeSubmitted(zipCode: String) {
        lastEnteredZipCode = zipCode
        view.displayProgress()
        activity.launch {
            // On ServerError the error is shown and this async is cancelled, so await throws and
            // no success callback follows.
            val zipCodeResult = async {
                try {
                    LocationsRepository.getLocationForPostalCode(zipCode)
                } catch (e: ServerError) {
                    withContext(Dispatchers.Main){
                        view.hideProgress()
                        view.onError(e)
                    }
                    coroutineContext.cancel()
                }
            }
            val locationByZipCode = zipCodeResult.await()
            (locationByZipCode as? Location)?.let {
                // A zip code that resolves to an already saved location is rejected with
                // POSTAL_CODE_ALREADY_PICKED, and return@launch skips saving and the success
                // callback.
                if (locationAlreadyPicked(it)) {
                    withContext(Dispatchers.Main) {
                        view.hideProgress()
                        view.onError(ServerError(Errors.POSTAL_CODE_ALREADY_PICKED))
                    }
                    return@launch
                }

                saveLocationToDB(it)
                Sync.sendLocation(it)
            }

            withContext(Dispatchers.Main) {
                view.hideProgress()
                view.onLocationSelectionOrError()
            }
        }

    }

    // Compares with ==, so matching depends on Location's equals.
    internal fun locationAlreadyPicked(other: Location) = currentLocations.any { it == other }


}
