/*
 * Gson model wrapping one Typ under the JSON key "Typ".
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas.data

import com.google.gson.annotations.SerializedName

data class Pollen(
    @SerializedName("Typ")
    val typ: Typ
)
