/*
 * Copies selftest answers between the SelftestValues model and its request and response shapes,
 * one field at a time. The two functions mirror each other: fromSelftest builds what is sent, and
 * fromSelftestResponse rebuilds the model from what comes back. A field is carried across only if
 * both functions list it.
 */
package de.tk.apps.android.husteblume.network.converters

import de.tk.apps.android.husteblume.feature.selftest.SelftestValues
import de.tk.apps.android.husteblume.network.models.request.SelftestRequest
import de.tk.apps.android.husteblume.network.models.response.SelftestResponse

/**
 * The model's nearGrasslands is sent as nearPlants; every other field keeps its name.
 */
fun fromSelftest(selftestValues: SelftestValues): SelftestRequest =
        SelftestRequest(
                noseItching = selftestValues.noseItching,
                noseSneezing = selftestValues.noseSneezing,
                noseRunning = selftestValues.noseRunning,
                noseBlocked = selftestValues.noseBlocked,
                eyeProblems = selftestValues.eyeProblems,
                springOrSummer = selftestValues.springOrSummer,
                nearPlants = selftestValues.nearGrasslands,
                nearAnimals = selftestValues.nearAnimals,
                inBed = selftestValues.inBed,
                inRooms = selftestValues.inRooms,
                whenEating = selftestValues.whenEating,
                howSick = selftestValues.howSick,
                diagnosedPollen = selftestValues.diagnosedPollen,
                diagnosedMite = selftestValues.diagnosedMite,
                diagnosedAnimal = selftestValues.diagnosedAnimal,
                diagnosedFood = selftestValues.diagnosedFood,
                diagnosedOther = selftestValues.diagnosedOther
        )


/**
 * Reverses the mapping above by reading nearPlants back into nearGrasslands. Values that pass
 * through both functions therefore come back unchanged.
 */
fun fromSelftestResponse(selftestResponse: SelftestResponse): SelftestValues =
        SelftestValues(
                noseItching = selftestResponse.noseItching,
                noseSneezing = selftestResponse.noseSneezing,
                noseRunning = selftestResponse.noseRunning,
                noseBlocked = selftestResponse.noseBlocked,
                eyeProblems = selftestResponse.eyeProblems,
                springOrSummer = selftestResponse.springOrSummer,
                nearGrasslands = selftestResponse.nearPlants,
                nearAnimals = selftestResponse.nearAnimals,
                inBed = selftestResponse.inBed,
                inRooms = selftestResponse.inRooms,
                whenEating = selftestResponse.whenEating,
                howSick = selftestResponse.howSick,
                diagnosedPollen = selftestResponse.diagnosedPollen,
                diagnosedMite = selftestResponse.diagnosedMite,
                diagnosedAnimal = selftestResponse.diagnosedAnimal,
                diagnosedFood = selftestResponse.diagnosedFood,
                diagnosedOther = selftestResponse.diagnosedOther
        )
