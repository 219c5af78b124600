/*
 * Gson model for one titled group with a subtitle and its Item entries.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas.data

import com.google.gson.annotations.SerializedName

data class Typ(
    @SerializedName("items")
    val items: List<Item>,
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String
)
