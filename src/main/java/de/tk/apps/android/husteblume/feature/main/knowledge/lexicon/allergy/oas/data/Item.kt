/*
 * Gson model for one entry, read from the "itemname" key.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas.data

import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("itemname")
    val itemname: String
)
