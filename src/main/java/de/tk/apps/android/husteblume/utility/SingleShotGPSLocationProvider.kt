/*
 * Requests one location fix at fine accuracy and races it against a countdown. Whichever comes
 * first reports to the callback: a real fix with its coordinates, or the timeout with (-1.0,
 * -1.0). The listener and the timer each stop the other, and the returned GPSSearch lets a caller
 * stop both early.
 */
package de.tk.apps.android.husteblume.utility

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.CountDownTimer
import androidx.core.content.ContextCompat

/**
 * helper class for getting a single callback with the user location,
 * or with (-1, -1) if no location is found before the timer ends
 */
object SingleShotGPSLocationProvider {

    interface LocationCallback {
        fun onNewLocationAvailable(location: GPSCoordinates)
    }

    /**
     * Mutable coordinate pair; (-1.0, -1.0) is what the timeout reports.
     */
    class GPSCoordinates(var latitude: Double, var longitude: Double)

    class GPSSearch(
        private val locationListener: LocationListener,
        private val timer: CountDownTimer
    ) {
        /**
         * Stops the countdown and unregisters the listener, so the timeout result is not sent and
         * the listener gets no further updates.
         */
        fun cancel(activity: Activity) {
            timer.cancel()
            with(activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager) {
                removeUpdates(locationListener)
            }
        }
    }


    // returns null unless ACCESS_COARSE_LOCATION and ACCESS_FINE_LOCATION are granted
    fun requestSingleUpdate(
        activity: Activity,
        callback: LocationCallback,
        timerLength: Long
    ): GPSSearch? {
        val locationManager =
            activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val permCoarse = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val permFine =
            ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)

        // Both permissions must be granted; otherwise nothing is requested and null is returned.
        if (permCoarse == PackageManager.PERMISSION_GRANTED && permFine == PackageManager.PERMISSION_GRANTED) {

            // Declared before the listener as a nullable var, so the listener can cancel the timer
            // once it is assigned below.
            var timer: CountDownTimer? = null
            val locationListener = object : LocationListener {

                override fun onLocationChanged(location: Location) {
                    // Stops the countdown so the (-1, -1) result does not follow a real fix.
                    timer?.cancel()
                    location.let {

                        callback
                            .onNewLocationAvailable(
                                GPSCoordinates(
                                    it.latitude,
                                    it.longitude
                                )
                            )
                    }
                }

                override fun onProviderDisabled(provider: String) {
                }

                override fun onProviderEnabled(provider: String) {
                }

                override fun onStatusChanged(
                    provider: String,
                    status: Int,
                    extras: Bundle
                ) {

                }
            }

            // timerLength is in milliseconds, and onTick is empty, so only onFinish matters; for
            // example, 10000 finishes after about 10 seconds.
            val millisInFuture: Long = timerLength
            val countDownInterval: Long = 1000

            timer = object : CountDownTimer(millisInFuture, countDownInterval) {

                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    // Unregisters first, so a fix arriving afterwards does not produce a second
                    // callback.
                    locationManager.removeUpdates(locationListener)
                    callback.onNewLocationAvailable(GPSCoordinates(-1.0, -1.0))
                }
            }.start()

            // get a fine provider
            val fineCriteria = Criteria()
            fineCriteria.accuracy = Criteria.ACCURACY_FINE
            // A null looper means the listener runs on the calling thread's looper.
            locationManager.requestSingleUpdate(fineCriteria, locationListener, null)
            // timer was assigned just above, so the !! cannot fail here.
            return GPSSearch(locationListener, timer!!)
        }
        return null
    }
}
