/*
 * Pairs an optional allergen with its strengths, location id and date text.
 */
package de.tk.apps.android.husteblume.model

data class Forecast(
    val allergen: Allergen? = null,
    val listOfStrengths: List<AllergenStrength>?,
    val locationId: String?,
    val date: String?
)
