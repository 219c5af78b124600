/*
 * One date and value pair for the pollen chart, where date stays an unparsed string and value is a
 * nullable Int.
 */
package de.tk.apps.android.husteblume.network.models.response

import com.google.gson.annotations.SerializedName

data class PollenVisualisationReponse(

    @SerializedName("date")
    val date: String? = null,

    @SerializedName("value")
    val value: Int? = null
)
