/*
 * Each test starts from two manual locations and one automatic location that shares Berlin's id
 * and name. Which row is active is read through getActiveLocation and the manual list.
 */
package de.tk.apps.android.husteblume.database

import de.tk.apps.android.husteblume.database.model.LocationDB
import de.tk.apps.android.husteblume.model.Location
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Exactly one location is active, manual or automatic. */
@RunWith(RobolectricTestRunner::class)
class LocationRealmHelperTest {

    private val berlin = Location("10115", "Berlin")
    private val hamburg = Location("20095", "Hamburg")
    /**
     * This has the same id and name as berlin and differs only in isAutomaticLocation.
     */
    private val here = Location("10115", "Berlin", isAutomaticLocation = true)

    @Before
    fun storeLocations() {
        Realm.getDefaultInstance().apply { beginTransaction(); delete(LocationDB::class.java); commitTransaction(); close() }
        LocationRealmHelper.saveManualLocations(listOf(berlin, hamburg))
        LocationRealmHelper.saveAutomaticLocation(here)
    }

    /**
     * The name is paired with the automatic flag, because the name alone cannot tell berlin from
     * here.
     */
    private fun active() = LocationRealmHelper.getActiveLocation()!!.let { it.displayName to it.isAutomaticLocation }

    private fun activeManual() = LocationRealmHelper.getManualLocations().filter { it.isActive }.map { it.displayName }

    @Test
    fun activatingALocationDeactivatesAllOthers() {
        LocationRealmHelper.activateLocation(hamburg)
        assertEquals("Hamburg" to false, active())
        assertEquals(listOf("Hamburg"), activeManual())

        // The automatic location has the same id and name as a manual one: only the automatic row turns active.
        LocationRealmHelper.activateLocation(here)
        assertEquals("Berlin" to true, active())
        assertEquals(emptyList<String>(), activeManual())
    }

    @Test
    fun firstManualLocationIsActivatedOrTakenWhenNoneIsActive() {
        // Right after storing, before the test activates anything, the manual Berlin is the active
        // location.
        assertEquals("Berlin" to false, active())

        LocationRealmHelper.activateLocation(here)
        // With the automatic location active, this switches back to the first manual location and
        // turns the automatic one off.
        LocationRealmHelper.activateFirstManualLocation()
        assertEquals("Berlin" to false, active())
        assertEquals(listOf("Berlin"), activeManual())
        assertEquals(false, LocationRealmHelper.getAutomaticLocation()!!.isActive)
    }

    @Test
    fun addingAStoredManualLocationAgainKeepsOneRow() {
        // A new object with Hamburg's id and name matches the stored row, so the list keeps two
        // entries in their order.
        LocationRealmHelper.saveManualLocation(Location("20095", "Hamburg"), null)
        assertEquals(listOf("Berlin", "Hamburg"), LocationRealmHelper.getManualLocations().map { it.displayName })
    }
}
