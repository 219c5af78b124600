/*
 * Tests the automatic location switch. With location permissions granted and GPS enabled through
 * Robolectric shadows, a GPS fix either activates a station as the automatic location, or, if none
 * is found, unchecks the switch and shows a message. The setup registers a user with Berlin as
 * location, grants both permissions and enables the provider before building MainActivity. It then
 * opens the location screen and idles the main looper. switchOnAndFix waits until the app has
 * registered a location listener before simulating a fix.
 */
package de.tk.apps.android.husteblume.feature.main.more.location

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.TestUser
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.utility.preferences.LocationPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationFragmentTest {

    private lateinit var activity: MainActivity
    private lateinit var switch: SwitchCompat

    @Before
    fun openLocationWithPermissionAndGps() {
        // Berlin becomes the user's active location. The no-station test expects it to stay
        // active.
        TestUser.register(location = Location("DEBERL", "Berlin"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.onGoToLocation()
        shadowOf(Looper.getMainLooper()).idle()
        switch = activity.findViewById(R.id.location_selection_automatic_switch)
    }

    /**
     * Looked up anew on each call. Both the setup and the helper go through Robolectric's shadow
     * of this system service.
     */
    private fun locationManager() = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** Turns the automatic switch on and answers the app's GPS request with a fix at [latitude], [longitude]. */
    private fun switchOnAndFix(latitude: Double, longitude: Double) {
        switch.performClick()
        // The fix is simulated only after a listener exists, since simulateLocation delivers to
        // registered listeners. The assertion fails the test if the app never registers one.
        assertTrue(TestUser.idleUntil { shadowOf(locationManager()).locationUpdateListeners.isNotEmpty() })
        shadowOf(locationManager()).simulateLocation(android.location.Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
        })
    }

    @Test
    fun automaticSwitchActivatesTheStationFoundForAGpsFix() {
        // For this fix the test expects Kassel to become the active station.
        switchOnAndFix(51.3, 9.5)

        // Polls until the active location is marked automatic, rather than checking right after
        // the fix.
        assertTrue(TestUser.idleUntil { LocationRealmHelper.getActiveLocation()?.isAutomaticLocation == true })
        assertEquals("Kassel", LocationRealmHelper.getActiveLocation()?.displayName)
        // Both the switch and the stored automatic-location setting must be on.
        assertTrue(switch.isChecked && LocationPreferences.getAutomaticLocationSetting(activity))
    }

    @Test
    fun fixWithoutStationNearbyUnchecksTheSwitchWithAMessage() {
        // For this fix the test expects no station to be found.
        switchOnAndFix(0.0, 0.0)

        val message = activity.getString(R.string.error_location_detection)
        assertTrue(TestUser.messageShown(activity, message))
        assertFalse(switch.isChecked)
        // No automatic location is stored, and Berlin stays active.
        assertNull(LocationRealmHelper.getAutomaticLocation())
        assertEquals("Berlin", LocationRealmHelper.getActiveLocation()?.displayName)
    }
}
