/*
 * Holds the answers gathered across the self-test steps in one mutable object. The nullable flags
 * stay null until a question is answered, while howSick and result start at 0. As a data class, it
 * compares and copies by all of these fields.
 */
package de.tk.apps.android.husteblume.feature.selftest

data class SelftestValues(

        var noseItching: Boolean? = null,
        var noseSneezing: Boolean? = null,
        var noseRunning: Boolean? = null,
        var noseBlocked: Boolean? = null,

        var eyeProblems: Boolean? = null,

        var springOrSummer: Boolean? = null, //Frühling od Sommer
        var nearGrasslands: Boolean? = null,
        var nearAnimals: Boolean? = null,

        var inBed: Boolean? = null,
        var inRooms: Boolean? = null,
        var whenEating: Boolean? = null,

        var howSick: Int = 0,

        var diagnosedPollen: Boolean? = null,
        var diagnosedMite: Boolean? = null,
        var diagnosedAnimal: Boolean? = null,
        var diagnosedFood: Boolean? = null,
        var diagnosedOther: Boolean? = null,

        var result: Int = 0,
        var sendStatus: Int? = null
)
