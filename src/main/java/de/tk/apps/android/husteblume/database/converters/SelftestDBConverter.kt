/*
 * Copies self-test answers both ways between the SelftestValues model and its stored SelftestDB
 * form. Writing fills a SelftestDB the caller supplies and returns it, replacing null answers with
 * false. Reading builds a new SelftestValues from the row. The model's nearGrasslands pairs with
 * the stored nearPlants field, so a rename on either side must keep both mappers matched.
 */
package de.tk.apps.android.husteblume.database.converters

import de.tk.apps.android.husteblume.database.model.SelftestDB
import de.tk.apps.android.husteblume.feature.selftest.SelftestValues

/**
 * howSick and result are copied as they are, with no default. sendStatus is not set here even
 * though the reverse mapping reads it, so the row keeps whatever status it already had.
 */
fun mapSelftestValuesToSelftestDB(selftest: SelftestDB, selftestValues :SelftestValues) : SelftestDB {

    selftest.also {
        it.noseItching = selftestValues.noseItching ?: false
        it.noseSneezing = selftestValues.noseSneezing ?: false
        it.noseRunning = selftestValues.noseRunning ?: false
        it.noseBlocked = selftestValues.noseBlocked ?: false
        it.eyeProblems = selftestValues.eyeProblems ?: false
        it.springOrSummer = selftestValues.springOrSummer ?: false
        // The model and stored field names differ here; the reverse mapping pairs them the same
        // way.
        it.nearPlants = selftestValues.nearGrasslands ?: false
        it.nearAnimals = selftestValues.nearAnimals ?: false
        it.inBed = selftestValues.inBed ?: false
        it.inRooms = selftestValues.inRooms ?: false
        it.whenEating = selftestValues.whenEating ?: false
        it.howSick = selftestValues.howSick
        it.diagnosedPollen = selftestValues.diagnosedPollen ?: false
        it.diagnosedMite = selftestValues.diagnosedMite ?: false
        it.diagnosedAnimal = selftestValues.diagnosedAnimal ?: false
        it.diagnosedFood = selftestValues.diagnosedFood ?: false
        it.diagnosedOther = selftestValues.diagnosedOther ?: false
        it.result = selftestValues.result
    }

    return selftest

}

/**
 * A round trip through both mappers turns null answers into false, so afterwards an unanswered
 * question looks the same as a no.
 */
fun mapSelftestDBToSelftestValues(selftestDB: SelftestDB): SelftestValues {
    val selftestValues = SelftestValues().apply {
        noseItching = selftestDB.noseItching
        noseSneezing = selftestDB.noseSneezing
        noseRunning = selftestDB.noseRunning
        noseBlocked = selftestDB.noseBlocked
        eyeProblems = selftestDB.eyeProblems
        springOrSummer = selftestDB.springOrSummer
        nearGrasslands = selftestDB.nearPlants
        nearAnimals = selftestDB.nearAnimals
        inBed = selftestDB.inBed
        inRooms = selftestDB.inRooms
        whenEating = selftestDB.whenEating
        howSick = selftestDB.howSick
        diagnosedPollen = selftestDB.diagnosedPollen
        diagnosedMite = selftestDB.diagnosedMite
        diagnosedAnimal = selftestDB.diagnosedAnimal
        diagnosedFood = selftestDB.diagnosedFood
        diagnosedOther = selftestDB.diagnosedOther
        result = selftestDB.result
        sendStatus = selftestDB.sendStatus
    }

    return selftestValues
}
