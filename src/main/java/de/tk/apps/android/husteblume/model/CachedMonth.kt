/*
 * Pairs a nullable allergen id with a month string; both are reassignable.
 */
package de.tk.apps.android.husteblume.model

data class CachedMonth(
	var allergenId: String?,
	var monthString: String
)
