/*
 * Holds an allergen with its selection state, relevance and three consecutive daily forecast
 * values.
 */
package de.tk.apps.android.husteblume.model

data class AllergenDetailed(
    var id: String,
    var name: String,
    var isSelected: Boolean?,
    var relevance: Int?,
    var valueToday: Int?,
    var valueTomorrow: Int?,
    var valueDayAfterTomorrow: Int?
)
