/*
 * Holds self-test answers as a Gson-mapped request body: symptom, situation and diagnosis flags
 * plus the howSick number, each written under the JSON key given in its annotation.
 */
package de.tk.apps.android.husteblume.network.models.request

import com.google.gson.annotations.SerializedName

/**
 * Every yes/no answer is a nullable Boolean that defaults to null, so an unanswered question stays
 * distinct from false; howSick alone is a non-null Int that defaults to 0, so it always has a
 * number.
 */
data class SelftestRequest(
    @SerializedName("noseItching") val noseItching: Boolean? = null,
    @SerializedName("noseSneezing") val noseSneezing: Boolean? = null,
    @SerializedName("noseRunning") val noseRunning: Boolean? = null,
    @SerializedName("noseBlocked") val noseBlocked: Boolean? = null,
    @SerializedName("eyeProblems") val eyeProblems: Boolean? = null,
    @SerializedName("springOrSummer") val springOrSummer: Boolean? = null,
    @SerializedName("nearPlants") val nearPlants: Boolean? = null,
    @SerializedName("nearAnimals") val nearAnimals: Boolean? = null,
    @SerializedName("inBed") val inBed: Boolean? = null,
    @SerializedName("inRooms") val inRooms: Boolean? = null,
    @SerializedName("whenEating") val whenEating: Boolean? = null,
    @SerializedName("howSick") val howSick: Int = 0,
    @SerializedName("diagnosedPollen") val diagnosedPollen: Boolean? = null,
    @SerializedName("diagnosedMite") val diagnosedMite: Boolean? = null,
    @SerializedName("diagnosedAnimal") val diagnosedAnimal: Boolean? = null,
    @SerializedName("diagnosedFood") val diagnosedFood: Boolean? = null,
    @SerializedName("diagnosedOther") val diagnosedOther: Boolean? = null,
)
