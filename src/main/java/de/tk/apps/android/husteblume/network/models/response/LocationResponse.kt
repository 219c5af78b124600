/*
 * Gson maps the JSON "location" key to locationId and "displayPlace" to displayName, and each
 * stays null when its key is missing.
 */
package de.tk.apps.android.husteblume.network.models.response

import com.google.gson.annotations.SerializedName

data class LocationResponse(

    @SerializedName("location")
    val locationId: String? = null,

    @SerializedName("displayPlace")
    val displayName: String? = null
)
