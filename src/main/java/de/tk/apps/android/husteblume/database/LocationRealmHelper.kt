/*
 * Reads and writes stored locations in the default Realm, keeping the automatic location
 * (isAutomaticLocation true) apart from the manual rows and tracking which row is active and each
 * row's send status. Every method opens its own Realm instance, runs its queries and changes
 * inside one transaction, then commits and closes it, so the calls need no setup or order between
 * them. Rows are matched by the pair locationId and displayName. App Location objects are built
 * from, and written back to, LocationDB through the converter functions.
 */
package de.tk.apps.android.husteblume.database

import de.tk.apps.android.husteblume.database.converters.mapAppLocationToDBLocation
import de.tk.apps.android.husteblume.database.converters.mapDBLocationToAppLocation
import de.tk.apps.android.husteblume.database.converters.mapDBLocationsToAppLocations
import de.tk.apps.android.husteblume.database.converters.updateDBLocation
import de.tk.apps.android.husteblume.database.model.LocationDB
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.model.SendStatus
import io.realm.Realm

object LocationRealmHelper {
    /**
     * These strings are field names passed to Realm queries, so they must match the property names
     * of LocationDB for the filters to work.
     */
    private var isAutomaticLocationFieldName = "isAutomaticLocation"
    private var isActive = "isActive"
    private var displayName = "displayName"
    private var locationId = "locationId"

    /**
     * Returns the first row flagged automatic, mapped to a Location, or null when no such row is
     * stored.
     */
    fun getAutomaticLocation(): Location? {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val locationDB = realm.where(LocationDB::class.java).equalTo(isAutomaticLocationFieldName, true).findFirst()
        val location = if (locationDB != null) {
            mapDBLocationToAppLocation(locationDB)
        } else {
            null
        }
        realm.commitTransaction()
        realm.close()
        return location
    }

    // Returns true if the automatic location differs from the stored one
    fun saveAutomaticLocation(location: Location): Boolean {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val locationDB = mapAppLocationToDBLocation(location)
        val previouslyStoredDBLocation =
            realm.where(LocationDB::class.java).equalTo(isAutomaticLocationFieldName, true).findFirst()
        val changed: Boolean
        if (previouslyStoredDBLocation != null) {
            // Only the id and name pair is compared, so a location that differs only in other
            // values such as isActive or sendStatus counts as unchanged and is not written.
            if (locationDB.locationId == previouslyStoredDBLocation.locationId &&
                locationDB.displayName == previouslyStoredDBLocation.displayName
            ) {
                // Location is the same as previously stored
                changed = false
            } else {
                // Replace the previously stored automatic location
                previouslyStoredDBLocation.deleteFromRealm()
                // Deleting before inserting keeps a single automatic row when the id or name has
                // changed.
                realm.insertOrUpdate(locationDB)
                changed = true
            }
        } else {
            // There is no previous automatic location stored
            realm.insertOrUpdate(locationDB)
            changed = true
        }

        realm.commitTransaction()
        realm.close()
        return changed
    }

    /**
     * Returns every row not flagged automatic, in the order findAll yields them.
     */
    fun getManualLocations(): List<Location> {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val locations =
            mapDBLocationsToAppLocations(
                realm.where(LocationDB::class.java).equalTo(isAutomaticLocationFieldName, false).findAll()
            )
        realm.commitTransaction()
        realm.close()

        return locations
    }

    fun saveManualLocations(locations: List<Location>) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        // Replaces the whole manual set: all manual rows are deleted first, so an empty list
        // leaves no manual locations, while the delete never touches the automatic row.
        realm.where(LocationDB::class.java).equalTo(isAutomaticLocationFieldName, false).findAll()
            .deleteAllFromRealm()
        realm.insertOrUpdate(locations.map { mapAppLocationToDBLocation(it) })
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Adds the picked location as a manual row, or overwrites the row being edited, which is found
     * by editedLocation's id and name; when editedLocation is null, that first query compares
     * against null.
     */
    fun saveManualLocation(selectedLocation: Location, editedLocation: Location?) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        // Get edited DB location
        val locationDB = realm.where(LocationDB::class.java)
            .equalTo(locationId, editedLocation?.locationId)
            .equalTo(displayName, editedLocation?.displayName).equalTo(isAutomaticLocationFieldName, false)
            .findFirst()
        // For example, when editing A into B while B is already a manual row, this finds B, the
        // check below sees that B differs from A, and nothing is written, so A stays unchanged.
        val selectedLocationDB = realm.where(LocationDB::class.java)
            .equalTo(locationId, selectedLocation.locationId)
            .equalTo(displayName, selectedLocation.displayName)
            .equalTo(isAutomaticLocationFieldName, false)
            .findFirst()
        // Skips when the selection is already stored as a manual row, unless it is the edited row
        // itself.
        if ((locationDB == null || selectedLocation != Location(
                locationDB.locationId,
                locationDB.displayName ?: ""
            )) && selectedLocationDB != null
        ) {
            // Do nothing, the selected location was already saved before
        } else {
            // Set isActive status
            selectedLocation.isActive = locationDB?.isActive ?: false
            // If the location is in DB, update values
            // If not, add new item
            if (locationDB != null) {
                // An overwritten row is reset to READY_OR_FAILED and keeps the old row's active
                // flag, copied onto selectedLocation above; a new row is inserted inactive.
                selectedLocation.sendStatus = SendStatus.READY_OR_FAILED
                updateDBLocation(locationDB, selectedLocation)
            } else {
                realm.insert(mapAppLocationToDBLocation(selectedLocation))
            }
        }
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Sets isActive on each row to whether it matches locationToActivate, so every other row is
     * cleared; a null argument deactivates all rows.
     */
    fun activateLocation(locationToActivate: Location?) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()

        // Activate from any category
        realm.where(LocationDB::class.java).findAll().also {
            it?.forEach {
                // Builds a Location from the id and name only, so the match rests on Location's
                // equals; the automatic flag is compared separately, so a manual row and an
                // automatic row with the same pair are not both activated.
                val location = Location(it.locationId, it.displayName ?: "")
                it.isActive = location == locationToActivate &&
                        it.isAutomaticLocation == locationToActivate?.isAutomaticLocation
            }
        }.also { locations ->
            realm.insertOrUpdate(locations)
            // Commit and close run inside the chain, after the rows have been written back.
            realm.commitTransaction()
            realm.close()
        }
    }

    /**
     * Activates the first manual row in query order and clears every other row, including the
     * automatic one; with no manual rows, nothing ends up active.
     */
    fun activateFirstManualLocation() {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val locations = realm.where(LocationDB::class.java).equalTo(isAutomaticLocationFieldName, false).findAll()
        locations.forEachIndexed { index, locationDB -> locationDB.isActive = index == 0 }
        val locationDB = realm.where(LocationDB::class.java).equalTo(isAutomaticLocationFieldName, true).findFirst()
        locationDB?.isActive = false
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Exposes getActiveLocation as a property, so each read opens a Realm and runs the query
     * again.
     */
    @get:JvmName("activeLocation") val activeLocation get() = getActiveLocation()

    /**
     * Falls back to the first row of any kind when none is active, so the result is null only when
     * no location is stored.
     */
    fun getActiveLocation(): Location? {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()
        val location = realm.where(LocationDB::class.java)
            .equalTo(isActive, true)
            .findFirst()?.let {
                mapDBLocationToAppLocation(it)
            } ?: run {
            realm.where(LocationDB::class.java).findFirst()?.let {
                mapDBLocationToAppLocation(it)
            }
        }
        realm.commitTransaction()
        realm.close()
        return location
    }

    /**
     * Resets every row to READY_OR_FAILED except the one whose name and id equal those of except,
     * which keeps its status.
     */
    fun clearLocationsSendStatus(except: Location) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()

        realm.where(LocationDB::class.java).findAll().let {
            it?.forEach {
                if (!(it.displayName == except.displayName && it.locationId == except.locationId) && it != null) {
                    it.sendStatus = SendStatus.READY_OR_FAILED.status
                }
            }
        }
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Sets the status on the first row matching the id and name, and changes nothing when no row
     * matches; unlike the other lookups, this one does not filter on the automatic flag.
     */
    fun updateLocationSendStatus(location: Location, sendStatus: SendStatus) {
        val realm = Realm.getDefaultInstance()
        realm.beginTransaction()

        val foundLocation = realm.where(LocationDB::class.java)
            .equalTo(locationId, location.locationId).and()
            .equalTo(displayName, location.displayName).findFirst()
        foundLocation?.sendStatus = sendStatus.status
        realm.commitTransaction()
        realm.close()
    }
}
