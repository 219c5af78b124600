/*
 * Gson request body carrying the push token under the JSON key value.
 */
package de.tk.apps.android.husteblume.network.models.request

import com.google.gson.annotations.SerializedName

data class PushRegistrationRequest(
    @SerializedName("value")
    val token: String? = null,
)
