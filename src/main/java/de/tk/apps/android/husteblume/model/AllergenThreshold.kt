/*
 * Mutable holder pairing an allergen id and name with a selection flag and an integer threshold.
 */
package de.tk.apps.android.husteblume.model

data class AllergenThreshold(
    var id: String,
    var name: String,
    var isSelected: Boolean,
    var threshold: Int
)
