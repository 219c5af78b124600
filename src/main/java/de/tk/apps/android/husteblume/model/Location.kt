/*
 * Holds one location the user follows, with its kind and upload state. Equality and hashing use
 * only locationId and displayName.
 */
package de.tk.apps.android.husteblume.model

class Location(
    var locationId: String? = "",
    var displayName: String = "",
    var isActive: Boolean = false,
    var isAutomaticLocation: Boolean = false,
    var locationType: LocationTypes = LocationTypes.STATIONS,
    var sendStatus: SendStatus = SendStatus.READY_OR_FAILED
) {
    /**
     * isActive, isAutomaticLocation, locationType and sendStatus are ignored, so two copies that
     * differ only in send state compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Location

        if (locationId != other.locationId) return false
        return displayName == other.displayName
    }

    override fun hashCode(): Int {
        // A null locationId hashes as 0, which matches equals, since equals treats two null ids as
        // equal.
        var result = locationId?.hashCode() ?: 0
        result = 31 * result + displayName.hashCode()
        return result
    }
}
