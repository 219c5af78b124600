package de.tk.apps.android.husteblume.feature.main.more.allergenic.model

/**
 * Representation of an allergen to be used in the Adapter
 */
data class AllergenBasic(var id: String, var name: String, var isSelected: Boolean = false)
