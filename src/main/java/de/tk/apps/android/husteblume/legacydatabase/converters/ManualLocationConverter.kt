/*
 * Builds a new Location from a legacy ManualLocation: code becomes locationId, name becomes
 * displayName and isSelected becomes isActive.
 */
package de.tk.apps.android.husteblume.legacydatabase.converters

import de.tk.apps.android.husteblume.legacydatabase.model.locations.ManualLocation
import de.tk.apps.android.husteblume.model.Location

fun mapManualLocationToLocation(manualLocation: ManualLocation): Location {
    return Location().apply {
        this.locationId = manualLocation.code

        this.displayName = manualLocation.name

        this.isActive = manualLocation.isSelected
    }
}
