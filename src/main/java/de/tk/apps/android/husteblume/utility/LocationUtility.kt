/*
 * Gets the device's latitude and longitude and reports the outcome through LocationListener
 * callbacks. requestLocation asks the user for coarse and fine location permission and then calls
 * requestLocationSilently, which never prompts and only goes on when both permissions are already
 * granted. That method first asks the fused location provider for the last known location. If
 * there is none, it starts a one-off search through SingleShotGPSLocationProvider and hands the
 * search handle to the listener before any result arrives.
 */
package de.tk.apps.android.husteblume.utility

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.intentfilter.androidpermissions.PermissionManager
import com.intentfilter.androidpermissions.models.DeniedPermissions
import de.tk.apps.android.husteblume.R

object LocationUtility {
    private const val ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION
    private const val ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION

    fun requestLocation(activity: Activity, locationListener: LocationListener) {
        PermissionManager
            .getInstance(activity).checkPermissions(listOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION),
                object : PermissionManager.PermissionRequestListener {
                    override fun onPermissionGranted() {
                        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        // The timer length depends on GPS: 15000 when the GPS provider is enabled
                        // and 0 otherwise. isAppStart is false on both paths, so a missing last
                        // location always brings up a snackbar here.
                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            requestLocationSilently(activity, locationListener, 15000, false)
                        } else {
                            requestLocationSilently(activity, locationListener, 0, false)
                        }
                    }

                    override fun onPermissionDenied(deniedPermissions: DeniedPermissions) {
                        // A denial in the prompt and a missing permission in
                        // requestLocationSilently both end in the same onPermissionDenied
                        // callback.
                        locationListener.onPermissionDenied()
                    }
                })
    }

    /**
     * timerLength is passed on unchanged to requestSingleUpdate, and isAppStart only suppresses
     * the snackbar messages.
     */
    fun requestLocationSilently(activity: Activity, locationListener: LocationListener,
            timerLength: Long, isAppStart: Boolean) {
        // Both permissions must be granted, so having only coarse access still ends in
        // onPermissionDenied.
        if (ContextCompat.checkSelfPermission(activity,
                ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(activity,
                ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationServices.getFusedLocationProviderClient(activity).lastLocation
                .addOnCompleteListener {

                    // An unsuccessful task means the last-location query itself failed, which is
                    // reported apart from a missing location.
                    if (it.isSuccessful) {
                        val geoPoint = it.result

                        // A successful task can still hold a null location, and that case falls
                        // back to an active search.
                        if (geoPoint != null) {
                            locationListener.onLocationRetrieved(geoPoint.latitude,
                                geoPoint.longitude)
                        } else {
                            val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                            val isProviderEnabled = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            // At app start the lookup shows no messages. Otherwise the snackbar
                            // says either that a search is starting or that GPS is off, based on
                            // the provider state read just above. The search starts in both cases.
                            if (!isAppStart) {
                                if (isProviderEnabled == true) {
                                    SnackbarUtility.showMessage(activity,
                                        activity.getString(R.string.gps_search_start))
                                } else {
                                    SnackbarUtility.showMessage(activity,
                                        activity.getString(R.string.gps_error))
                                }
                            }

                            val search = SingleShotGPSLocationProvider
                                .requestSingleUpdate(activity, object : SingleShotGPSLocationProvider.LocationCallback {
                                    override fun onNewLocationAvailable(location: SingleShotGPSLocationProvider.GPSCoordinates) {
                                        // -1.0 marks coordinates that could not be determined
                                        if (location.latitude != -1.0 && location.longitude != -1.0) {
                                            locationListener.onLocationRetrieved(location.latitude, location.longitude)
                                        } else {
                                            locationListener.onNoGpsNorNetwork()
                                        }
                                    }
                                }, timerLength)

                            // The listener gets the possibly null search handle straight after the
                            // request, while the search is still running.
                            locationListener.onStartSingleShotGPSLocationSearch(search)
                        }
                    } else {
                        locationListener.onFailureWhileGettingLocation()
                    }
                }
        } else {
            locationListener.onPermissionDenied()
        }
    }

    /**
     * Apart from the synchronous permission-denied branch, these callbacks arrive later from the
     * task completion listener or from the single-shot provider callback.
     */
    interface LocationListener {
        fun onLocationRetrieved(latitude: Double, longitude: Double)
        fun onStartSingleShotGPSLocationSearch(gpsSearch: SingleShotGPSLocationProvider.GPSSearch?)
        fun onFailureWhileGettingLocation()
        fun onNoGpsNorNetwork()
        fun onPermissionDenied()
    }
}
