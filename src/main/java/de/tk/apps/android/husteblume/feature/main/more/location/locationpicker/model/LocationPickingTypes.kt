/*
 * Picker sections, each with the string resource for its label; NONE means no section.
 */
package de.tk.apps.android.husteblume.feature.main.more.location.locationpicker.model

import de.tk.apps.android.husteblume.R

enum class LocationPickingTypes(val textId: Int) {
    NONE(R.string.location_button_text),
    ZIPCODE(R.string.location_post_code),
    STATIONS(R.string.location_station),
    REGIONS(R.string.location_region)
}
