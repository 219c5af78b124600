/*
 * Hosts the location settings screen, where a LocationPickerView shows a first and second location
 * and an automatic-location switch. The picker reports clicks to this fragment as its listener,
 * which forwards them to the presenter; the presenter answers through the View callbacks, which
 * update the picker or manage a progress dialog. Each onStart rechecks location permission if the
 * switch is on and reloads the locations, and leaving by back or tab change cancels an automatic
 * search that has no active location yet.
 */
package de.tk.apps.android.husteblume.feature.main.more.location

import android.Manifest
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SwitchCompat

import com.intentfilter.androidpermissions.PermissionManager
import com.intentfilter.androidpermissions.models.DeniedPermissions

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.utility.SnackbarUtility
import de.tk.apps.android.husteblume.utility.WebtrekkUtility
import de.tk.apps.android.husteblume.utility.preferences.LocationPreferences

class LocationFragment : BaseContractFragment<LocationContract.Presenter>(), LocationContract.View, LocationPickerView.Listener {

    /**
     * Null whenever no dialog is shown; the hide, error and detach paths each dismiss and clear
     * it.
     */
    private var progressDialog: Dialog? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be both a BaseActivity and a LocationActionListener, or the cast
        // throws ClassCastException.
        presenter = LocationPresenter(activity as BaseActivity, activity as LocationActionListener, this, this)

        WebtrekkUtility.webtrekk(context, Analytics.MORE_LOCATION)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment so picker clicks reach the LocationPickerView.Listener overrides
        // below.
        requireView().findViewById<LocationPickerView>(R.id.location_picker).setListener(this)
    }
    
    override fun onStart() {
        super.onStart()
        // Permission is checked before the reload, and both run on every start, including returns
        // from other screens.
        checkLocationPermission()
        presenter?.retrieveLocations()
    }

    override fun displayLocations(firstLocation: Location?, secondLocation: Location?) {
        // Needs the fragment's view to exist; requireView throws IllegalStateException otherwise.
        requireView().findViewById<LocationPickerView>(R.id.location_picker)?.displayLocations(firstLocation, secondLocation)
    }
    
    override fun onShowProgress() {
        // Creates a dialog only when none is showing, so repeated calls do not stack dialogs.
        if (progressDialog?.isShowing != true) {
            progressDialog = context.createProgressDialog()
            progressDialog?.show()
        }
    }

    override fun onHideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onError(serverError: ServerError) {
        progressDialog?.dismiss()
        progressDialog = null
        SnackbarUtility.showMessage(activity, serverError.getErrorMessage(context))
    }

    override fun onDetach() {
        super.onDetach()
        // Dismissing here keeps no dialog open after the fragment leaves its activity.
        progressDialog?.dismiss()
        progressDialog = null
    }
    
    override fun toggleAutomaticLocationSwitch() {
        requireView().findViewById<LocationPickerView>(R.id.location_picker)?.toggleAutomaticLocationSwitch()
    }
    
    override fun onUncheckAutomaticLocationSwitch() {
        requireView().findViewById<LocationPickerView>(R.id.location_picker)?.setAutoLocationChecked(false)
    }

    /**
     * These four Listener overrides only forward to the presenter and do nothing while it is null.
     */
    override fun onEditManualLocationClicked(isFirstLocation: Boolean) {
        presenter?.onEditManualLocationClicked(isFirstLocation)
    }

    override fun onActivateLocationClicked(isFirstLocation: Boolean) {
        presenter?.onActivateLocationClicked(isFirstLocation)
    }

    override fun onAddNewLocationClicked() {
        presenter?.onAddNewLocationClicked()
    }
    
    override fun checkPermissionsForLocationAndToggleState(isChecked: Boolean) {
        presenter?.checkPermissionsForLocationAndToggleState(isChecked)
    }
    
    override fun handleBackPressed() : Boolean {
        // Cancel runs before the base handling, so the search stops even when the screen is left.
        cancelAutoLocationSearch()
        return super.handleBackPressed()
    }

    override fun handleTabChange(functionToInvoke: () -> Unit): Boolean {
        cancelAutoLocationSearch()
        return super.handleTabChange(functionToInvoke)
    }
    
    /**
     * Acts only when the saved automatic setting is on but no active automatic location is stored.
     * Example: setting true and getAutomaticLocation() returning null makes null != true hold, so
     * the search is cancelled, the setting is saved as false and gps_search_failed is shown; with
     * an active location nothing happens.
     */
    private fun cancelAutoLocationSearch() {
        val automaticLocation = LocationRealmHelper.getAutomaticLocation()
        if (automaticLocation?.isActive != true && LocationPreferences.getAutomaticLocationSetting(context)) {
            presenter?.onCancelLocationSearch()
            LocationPreferences.saveAutomaticLocationSetting(context, false)
            context?.getString(R.string.gps_search_failed)?.let {
                SnackbarUtility.showMessage(activity, it)
            }
        }
    }

    private fun checkLocationPermission() {
        // Runs only when the automatic switch is checked, passing both coarse and fine location to
        // PermissionManager in one call.
        if (requireView().findViewById<LocationPickerView>(R.id.location_picker)?.findViewById<SwitchCompat>(R.id.location_selection_automatic_switch)?.isChecked == true) {
            val permissionManager = PermissionManager.getInstance(activity)
            permissionManager.checkPermissions(
                listOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), object : PermissionManager.PermissionRequestListener {
                    override fun onPermissionGranted() {
                    }

                    // Granting needs no action; a denial unchecks the switch through the same
                    // callback the presenter can use.
                    override fun onPermissionDenied(deniedPermissions: DeniedPermissions?) {
                        onUncheckAutomaticLocationSwitch()
                    }
                }
            )
        }
    }
}
