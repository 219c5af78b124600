/*
 * Holds a user profile that Gson fills from JSON, mapping snake_case keys such as age_group onto
 * nullable properties.
 */
package de.tk.apps.android.husteblume.network.models.response

import com.google.gson.annotations.SerializedName

data class ProfileResponse(
    @SerializedName("gender")
    val gender: String? = null,

    @SerializedName("age_group")
    val ageGroup: String? = null,

    @SerializedName("birth_month")
    val birthMonth: Int? = null
)
