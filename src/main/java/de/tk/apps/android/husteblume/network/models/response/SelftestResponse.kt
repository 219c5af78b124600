/*
 * Holds self-test answers that Gson reads from JSON, with each snake_case key such as nose_itching
 * bound to one property by its SerializedName annotation.
 */
package de.tk.apps.android.husteblume.network.models.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson can use; an
 * absent yes/no answer then stays null, telling "not answered" apart from false, while howSick is
 * a non-null Int that stays 0 when its key is missing.
 */
data class SelftestResponse(
    @SerializedName("nose_itching")
    val noseItching: Boolean? = null,

    @SerializedName("nose_sneezing")
    val noseSneezing: Boolean? = null,

    @SerializedName("nose_running")
    val noseRunning: Boolean? = null,

    @SerializedName("nose_blocked")
    val noseBlocked: Boolean? = null,

    @SerializedName("eye_problems")
    val eyeProblems: Boolean? = null,

    @SerializedName("spring_or_summer")
    val springOrSummer: Boolean? = null,

    @SerializedName("near_plants")
    val nearPlants: Boolean? = null,

    @SerializedName("near_animals")
    val nearAnimals: Boolean? = null,

    @SerializedName("in_bed")
    val inBed: Boolean? = null,

    @SerializedName("in_rooms")
    val inRooms: Boolean? = null,

    @SerializedName("when_eating")
    val whenEating: Boolean? = null,

    @SerializedName("how_sick")
    val howSick: Int = 0,

    @SerializedName("diagnosed_pollen")
    val diagnosedPollen: Boolean? = null,

    @SerializedName("diagnosed_mite")
    val diagnosedMite: Boolean? = null,

    @SerializedName("diagnosed_animal")
    val diagnosedAnimal: Boolean? = null,

    @SerializedName("diagnosed_food")
    val diagnosedFood: Boolean? = null,

    @SerializedName("diagnosed_other")
    val diagnosedOther: Boolean? = null
)
