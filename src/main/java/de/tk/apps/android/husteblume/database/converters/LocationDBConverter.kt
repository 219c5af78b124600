/*
 * Converts saved locations between LocationDB rows and the Location model. Reading creates new
 * Location objects. Writing either builds a fresh LocationDB or overwrites an existing one, and
 * both ways set the same five fields.
 */
package de.tk.apps.android.husteblume.database.converters

import de.tk.apps.android.husteblume.database.model.LocationDB
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.model.SendStatus

/**
 * Produces one Location per row, in the same order.
 */
fun mapDBLocationsToAppLocations(listOfDBLocations: List<LocationDB>): List<Location> {

    val appLocationList = mutableListOf<Location>()

    listOfDBLocations.forEach {
        appLocationList.add(mapDBLocationToAppLocation(it))
    }

    return appLocationList
}

fun mapDBLocationToAppLocation(locationDB: LocationDB): Location {
    return Location(
        locationDB.locationId.toString(),
        locationDB.displayName.toString(),
        locationDB.isActive,
        locationDB.isAutomaticLocation,
        sendStatus = SendStatus.fromStatus(locationDB.sendStatus ?: 0) ?: SendStatus.READY_OR_FAILED
    )
}

/**
 * Starts from a new LocationDB, so any field not set below keeps its default.
 */
fun mapAppLocationToDBLocation(location: Location): LocationDB {
    return LocationDB().apply {
        locationId = location.locationId
        isActive = location.isActive
        isAutomaticLocation = location.isAutomaticLocation
        displayName = location.displayName
        sendStatus = location.sendStatus.status
    }
}

/**
 * Changes the given row in place, leaving untouched whatever other fields it already holds.
 */
fun updateDBLocation(locationDb: LocationDB, location : Location) {
    locationDb.apply {
        locationId = location.locationId
        isActive = location.isActive
        isAutomaticLocation = location.isAutomaticLocation
        displayName = location.displayName
        sendStatus = location.sendStatus.status
    }
}
