/*
 * Turns location data from the server into Location models, either from a single response or from
 * a map of location ids to display names.
 */
package de.tk.apps.android.husteblume.network.converters

import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.model.LocationTypes
import de.tk.apps.android.husteblume.network.models.response.LocationResponse

/**
 * Converts the locations response to a proper format.
 */
fun convertLocationResponse(locationResponse: LocationResponse, isAutomaticLocation: Boolean): Location =
        Location(
                locationId = locationResponse.locationId,
                displayName = locationResponse.displayName ?: "",
                isAutomaticLocation = isAutomaticLocation
        )


/**
 * Each map entry becomes a non-automatic Location of the given type, with the key as its id and
 * the value as its display name. The order follows the HashMap's key iteration, which is not
 * sorted.
 */
fun convertListOfLocations(locationMap: HashMap<String, String>, locationType: LocationTypes): List<Location> {
    val locations = mutableListOf<Location>()

    locationMap.keys.forEach { key ->
        if (key != null) {
            locations.add(
                    Location(
                            locationId = key,
                            displayName = locationMap[key] ?: "",
                            isAutomaticLocation = false,
                            locationType = locationType
                    )
            )
        }
    }

    return locations
}
