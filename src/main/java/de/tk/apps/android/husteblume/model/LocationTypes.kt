/*
 * Kinds of location, each carrying the string sent as a query parameter.
 */
package de.tk.apps.android.husteblume.model

enum class LocationTypes(val queryParam: String) {
    STATIONS("STATIONS"),
    REGIONS("REGIONS")
}
