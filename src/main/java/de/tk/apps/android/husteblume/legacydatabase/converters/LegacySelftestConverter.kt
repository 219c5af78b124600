/*
 * Converts one legacy self-test record into a SelftestValues object for the newer data model. A
 * fresh SelftestValues is filled field by field inside apply. Each legacy yes/no answer, stored as
 * an Int, passes through MigrateUtility.convertIntToBoolean. howSick, result and the send status
 * are copied unchanged. The function keeps no state and only reads the legacy object.
 */
package de.tk.apps.android.husteblume.legacydatabase.converters

import de.tk.apps.android.husteblume.feature.selftest.SelftestValues
import de.tk.apps.android.husteblume.legacydatabase.model.questionnaire.Selftest
import de.tk.apps.android.husteblume.utility.MigrateUtility

fun mapLegacySelftestToSelftestValues(legacySelftest: Selftest): SelftestValues {
    return SelftestValues().apply {
        this.noseItching = MigrateUtility.convertIntToBoolean(legacySelftest.noseItching)
        this.noseSneezing = MigrateUtility.convertIntToBoolean(legacySelftest.noseSneezing)
        this.noseRunning = MigrateUtility.convertIntToBoolean(legacySelftest.noseRunning)
        this.noseBlocked = MigrateUtility.convertIntToBoolean(legacySelftest.noseBlocked)

        this.eyeProblems = MigrateUtility.convertIntToBoolean(legacySelftest.eyeProblems)

        this.springOrSummer = MigrateUtility.convertIntToBoolean(legacySelftest.springOrSummer)
        // The legacy field nearPlants feeds nearGrasslands, so a search for a matching field name
        // will not find this pairing.
        this.nearGrasslands = MigrateUtility.convertIntToBoolean(legacySelftest.nearPlants)
        this.nearAnimals = MigrateUtility.convertIntToBoolean(legacySelftest.nearAnimals)

        this.inBed = MigrateUtility.convertIntToBoolean(legacySelftest.inBed)
        this.inRooms = MigrateUtility.convertIntToBoolean(legacySelftest.inRooms)
        this.whenEating = MigrateUtility.convertIntToBoolean(legacySelftest.whenEating)

        this.howSick = legacySelftest.howSick

        this.diagnosedPollen = MigrateUtility.convertIntToBoolean(legacySelftest.diagnosedPollen)
        this.diagnosedMite = MigrateUtility.convertIntToBoolean(legacySelftest.diagnosedMite)
        this.diagnosedAnimal = MigrateUtility.convertIntToBoolean(legacySelftest.diagnosedAnimal)
        this.diagnosedFood = MigrateUtility.convertIntToBoolean(legacySelftest.diagnosedFood)
        this.diagnosedOther = MigrateUtility.convertIntToBoolean(legacySelftest.diagnosedOther)

        this.result = legacySelftest.result

        // The send status comes from the Int form sendStatusInt and is copied without conversion.
        this.sendStatus = legacySelftest.sendStatusInt
    }
}
