/*
 * Gson request body for one diary entry: a location, a vas score, a strongSymptoms string, then
 * for eyes, nose and lungs an integer problem value followed by four Boolean symptom flags each,
 * and finally a list of medicine names. Each JSON key matches its property name exactly. Every
 * property is nullable and defaults to null, so callers can pass just the fields they have, by
 * name.
 */
package de.tk.apps.android.husteblume.network.models.request

import com.google.gson.annotations.SerializedName

data class DiaryEntryRequest(
    @SerializedName("location")
    val location: String? = null,

    @SerializedName("vas")
    val vas: Int? = null,

    @SerializedName("strongSymptoms")
    val strongSymptoms: String? = null,

    @SerializedName("eyeProblems")
    val eyeProblems: Int? = null,

    @SerializedName("eyeItching")
    val eyeItching: Boolean? = null,

    @SerializedName("eyeForeignBody")
    val eyeForeignBody: Boolean? = null,

    @SerializedName("eyeRedness")
    val eyeRedness: Boolean? = null,

    @SerializedName("eyeWatering")
    val eyeWatering: Boolean? = null,

    @SerializedName("noseProblems")
    val noseProblems: Int? = null,

    @SerializedName("noseItching")
    val noseItching: Boolean? = null,

    @SerializedName("noseSneezing")
    val noseSneezing: Boolean? = null,

    @SerializedName("noseRunning")
    val noseRunning: Boolean? = null,

    @SerializedName("noseBlocked")
    val noseBlocked: Boolean? = null,

    @SerializedName("lungProblems")
    val lungProblems: Int? = null,

    @SerializedName("lungWheezing")
    val lungWheezing: Boolean? = null,

    @SerializedName("lungShortnessOfBreath")
    val lungShortnessOfBreath: Boolean? = null,

    @SerializedName("lungCough")
    val lungCough: Boolean? = null,

    @SerializedName("lungAsthma")
    val lungAsthma: Boolean? = null,

    @SerializedName("medicine")
    val medicine: List<String>? = null,
)
