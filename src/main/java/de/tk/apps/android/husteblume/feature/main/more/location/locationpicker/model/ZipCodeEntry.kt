/*
 * Holds the last zip code entered, empty by default.
 */
package de.tk.apps.android.husteblume.feature.main.more.location.locationpicker.model

data class ZipCodeEntry(
    val lastZipCodeEntered: String = ""
)
