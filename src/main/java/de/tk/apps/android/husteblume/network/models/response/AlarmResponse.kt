/*
 * Gson fills this alarm response: string keys mapped to Int values under "allergens", plus a
 * location string.
 */
package de.tk.apps.android.husteblume.network.models.response

import com.google.gson.annotations.SerializedName

class AlarmResponse(

    @SerializedName("allergens")
    val allergenValueMap: HashMap<String, Int>? = null,

    @SerializedName("location")
    val location: String? = null
)
