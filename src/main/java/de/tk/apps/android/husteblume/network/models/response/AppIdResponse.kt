/*
 * Gson target for a JSON object whose "appId" string may be absent, leaving null.
 */
package de.tk.apps.android.husteblume.network.models.response

import com.google.gson.annotations.SerializedName

data class AppIdResponse(

    @SerializedName("appId")
    val appId: String? = null
)
