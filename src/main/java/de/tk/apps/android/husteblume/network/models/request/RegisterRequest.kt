/*
 * Holds registration data as a Gson-mapped request body; each SerializedName key, such as
 * age_group, fixes the JSON field name.
 */
package de.tk.apps.android.husteblume.network.models.request

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("pwd") val pwd: String? = null,
    @SerializedName("gender") val gender: String? = null,
    @SerializedName("age_group") val ageGroup: String? = null,
    @SerializedName("birth_month") val birthMonth: Int? = null,
)
