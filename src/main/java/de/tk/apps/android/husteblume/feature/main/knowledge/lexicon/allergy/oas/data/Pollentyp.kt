/*
 * Gson root model that parses the "Pollen" array into a list of Pollen.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas.data

import com.google.gson.annotations.SerializedName

data class Pollentyp(
    @SerializedName("Pollen")
    val pollen: List<Pollen>
)
