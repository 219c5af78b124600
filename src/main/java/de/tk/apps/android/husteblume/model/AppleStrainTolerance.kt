/*
 * Gson maps one apple variety name and its tolerance flag.
 */
package de.tk.apps.android.husteblume.model

import com.google.gson.annotations.SerializedName

data class AppleStrainTolerance(
	@SerializedName("sorte") val sorte: String,
	@SerializedName("vertr\u00e4glich") val isVertraeglich: Boolean
)
