/*
 * Gson profile-edit request body; ageGroup and birthMonth are serialized under the snake_case keys
 * age_group and birth_month.
 */
package de.tk.apps.android.husteblume.network.models.request

import com.google.gson.annotations.SerializedName

data class EditProfileRequest(
    @SerializedName("gender")
    val gender: String? = null,

    @SerializedName("age_group")
    val ageGroup: String? = null,

    @SerializedName("birth_month")
    val birthMonth: Int? = null,
)
