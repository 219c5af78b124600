/*
 * Drives the location settings screen by reading the first two manual locations from
 * LocationRealmHelper, activating one of them or an automatically found location, sending the
 * active location through Sync and pushing the result to the view. Work runs in coroutines, with
 * the coordinate lookup moved to Dispatchers.Default and view updates posted to Dispatchers.Main.
 * The two cached location fields are the shared state, and each refresh path calls
 * assignFirstAndSecondManualLocation before displayLocations. Turning the automatic switch on
 * requests a device position that flows into retrieveLocationFromCoordinates, while turning it off
 * cancels a pending GPS search and activates the first manual location.
 */
package de.tk.apps.android.husteblume.feature.main.more.location

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.feature.main.Sync
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.network.essentials.Client
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.LocationsRepository
import de.tk.apps.android.husteblume.utility.LocationUtility
import de.tk.apps.android.husteblume.utility.SingleShotGPSLocationProvider
import de.tk.apps.android.husteblume.utility.SnackbarUtility
import de.tk.apps.android.husteblume.utility.preferences.LocationPreferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * CoroutineScope is delegated to the injected scope, so every bare launch here runs in that scope
 * and stops when it is cancelled.
 */
class LocationPresenter(
    val activity: BaseActivity,
    val actionListener: LocationActionListener,
    val view: LocationContract.View,
    scope: CoroutineScope
) :
    ToolbarPresenter(ToolbarParams(activity, activity.getString(R.string.location_button_text), showBackNavigation = true)),
    LocationContract.Presenter, CoroutineScope by scope {

    /**
     * Cached results of assignFirstAndSecondManualLocation, null until assigned or when too few
     * manual locations exist.
     */
    private var currentFirstLocation: Location? = null
    private var currentSecondLocation: Location? = null
    /**
     * Kept so onCancelLocationSearch can stop a search that is still running.
     */
    private var gpsSearch: SingleShotGPSLocationProvider.GPSSearch? = null

    override fun onAddNewLocationClicked() {
        actionListener.onGoToManualLocationPicker(null)
    }

    /**
     * A null cached location is passed on as is, which gives the same call as
     * onAddNewLocationClicked.
     */
    override fun onEditManualLocationClicked(isFirstLocation: Boolean) = if (isFirstLocation)
        actionListener.onGoToManualLocationPicker(currentFirstLocation) else actionListener.onGoToManualLocationPicker(currentSecondLocation)

    override fun saveAutomaticLocationState(isActive: Boolean) {
        LocationPreferences.saveAutomaticLocationSetting(activity, isActive)
    }

    override fun retrieveLocationFromCoordinates(latitude: Double, longitude: Double) {
        view.onShowProgress()
        launch {
            var foundLocation: Location? = null
            // The lookup runs on Dispatchers.Default with the URGENT timeout. foundLocation stays
            // null if it returns nothing.
            withContext(Dispatchers.Default) {
                try {
                    foundLocation =
                        LocationsRepository.getLocationForCoordinate(latitude.toString(), longitude.toString(), Client.TimeOut.URGENT)
                } catch (serverError: ServerError) {
                    // The view may only be touched on the main thread, so the error handling
                    // switches back before updating it.
                    withContext(Dispatchers.Main) {
                        view.onHideProgress()
                        view.onUncheckAutomaticLocationSwitch()
                        view.onError(serverError)
                    }
                    // aborts the surrounding coroutine after the error has been shown
                    coroutineContext.cancel()
                }
            }
            // foundLocation is a captured var, so Kotlin cannot smart-cast it and the !! calls are
            // needed. On null the stores are left unchanged, but the view is still refreshed.
            if (foundLocation != null) {
                LocationRealmHelper.saveAutomaticLocation(foundLocation!!)
                LocationRealmHelper.activateLocation(foundLocation!!)
                // The active location is read back after activation, so Sync receives the stored
                // entry.
                Sync.sendLocation(LocationRealmHelper.getActiveLocation())
                assignFirstAndSecondManualLocation()
            }
            // The child coroutine on Main runs after the cached fields are updated, so
            // displayLocations sees the new values.
            launch(Dispatchers.Main) {
                view.onHideProgress()
                view.displayLocations(currentFirstLocation, currentSecondLocation)
                view.toggleAutomaticLocationSwitch()
            }
        }
    }

    override fun onActivateLocationClicked(isFirstLocation: Boolean) {
        // Either choice may be null when fewer manual locations exist.
        val location = if (isFirstLocation) currentFirstLocation
        else currentSecondLocation
        launch {
            LocationRealmHelper.activateLocation(location)
            Sync.sendLocation(location)
            launch(Dispatchers.Main) {
                // Picking a manual location turns the automatic setting off and syncs the switch
                // with it.
                LocationPreferences.saveAutomaticLocationSetting(activity, false)
                view.toggleAutomaticLocationSwitch()
            }
        }
    }

    private fun assignFirstAndSecondManualLocation() {
        val existingLocations = LocationRealmHelper.getManualLocations()
        currentFirstLocation = existingLocations.firstOrNull()
        // The second slot is written only when at least two manual locations exist.
        if (existingLocations.size > 1) {
            currentSecondLocation = existingLocations[1]
        }
    }

    override fun retrieveLocations() {
        view.onShowProgress()
        launch {
            withContext(Dispatchers.Default) {
                assignFirstAndSecondManualLocation()
            }
            launch(Dispatchers.Main) {
                view.onHideProgress()
                view.displayLocations(currentFirstLocation, currentSecondLocation)
                view.toggleAutomaticLocationSwitch()
            }
        }
    }

    /**
     * This work is launched in the activity's scope instead of the presenter's.
     */
    override fun toggleFirstManualLocationActive() {
        activity.launch {
            LocationRealmHelper.activateFirstManualLocation()
            val newLocation = LocationRealmHelper.getActiveLocation()
            // Sending runs in its own coroutine, so the refresh below does not wait for it.
            activity.launch {
                Sync.sendLocation(newLocation)
            }
            assignFirstAndSecondManualLocation()
            launch(Dispatchers.Main) {
                view.onHideProgress()
                view.displayLocations(currentFirstLocation, currentSecondLocation)
                view.toggleAutomaticLocationSwitch()
            }
        }

    }

    override fun checkPermissionsForLocationAndToggleState(isChecked: Boolean) {
        // The setting is stored before the position request. Every failure callback below writes
        // false again.
        LocationPreferences.saveAutomaticLocationSetting(activity, isChecked)
        if (isChecked) {
            LocationUtility.requestLocation(activity, object : LocationUtility.LocationListener {
                override fun onLocationRetrieved(latitude: Double, longitude: Double) {
                    retrieveLocationFromCoordinates(latitude, longitude)
                }

                // Failure and permission denial both hide progress, uncheck the switch and clear
                // the setting.
                override fun onFailureWhileGettingLocation() {
                    view.onHideProgress()
                    view.onUncheckAutomaticLocationSwitch()
                    saveAutomaticLocationState(false)
                }

                override fun onPermissionDenied() {
                    view.onHideProgress()
                    view.onUncheckAutomaticLocationSwitch()
                    saveAutomaticLocationState(false)
                }

                // This path shows a snackbar instead of hiding progress.
                override fun onNoGpsNorNetwork() {
                    view.onUncheckAutomaticLocationSwitch()
                    SnackbarUtility.showMessage(activity, activity.getString(R.string.gps_search_failed))
                    saveAutomaticLocationState(false)
                }

                override fun onStartSingleShotGPSLocationSearch(gpsSearch: SingleShotGPSLocationProvider.GPSSearch?) {
                    this@LocationPresenter.gpsSearch = gpsSearch
                }
            })
        } else {
            // Switching off cancels any search, clears the setting and falls back to the first
            // manual location.
            onCancelLocationSearch()
            saveAutomaticLocationState(false)
            toggleFirstManualLocationActive()
        }
    }

    override fun onCancelLocationSearch() {
        // Nothing happens when no search is stored. Setting the field to null stops a later call
        // from cancelling the same search again.
        gpsSearch?.let {
            it.cancel(activity)
            gpsSearch = null
        }
    }
}
