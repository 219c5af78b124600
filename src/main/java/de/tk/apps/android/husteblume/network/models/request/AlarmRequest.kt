/*
 * Gson request body whose threshold property is written under the JSON key level, not threshold.
 */
package de.tk.apps.android.husteblume.network.models.request

import com.google.gson.annotations.SerializedName

data class AlarmRequest(
    @SerializedName("level")
    val threshold: Int? = null,

    @SerializedName("location")
    val location: String? = null,

    )
