/*
 * Pairs a nullable allergen id with a Week; both are reassignable.
 */
package de.tk.apps.android.husteblume.model

data class CachedWeek(
	var allergenId: String?,
	var week: Week
)
