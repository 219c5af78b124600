/*
 * Opens the older encrypted Realm file and reads each kind of stored record from it. Each record
 * is converted through the mapping functions into the current app's models. Every public method
 * opens its own instance via getLegacyInstance and reads inside a transaction, then maps the data
 * and logs it under MIGRATION_TAG. It then commits and closes before returning, so the methods
 * share no open instance and can be called in any order. If opening fails, each method still runs
 * on a null instance and returns false, a Credentials with null fields, null or an empty list.
 */
package de.tk.apps.android.husteblume.legacydatabase

import de.tk.apps.android.husteblume.MainApplication
import de.tk.apps.android.husteblume.database.model.DiaryDB
import de.tk.apps.android.husteblume.feature.selftest.SelftestValues
import de.tk.apps.android.husteblume.legacydatabase.converters.mapLegacySelftestToSelftestValues
import de.tk.apps.android.husteblume.legacydatabase.converters.mapManualLocationToLocation
import de.tk.apps.android.husteblume.legacydatabase.converters.mapPersonalInformationToUser
import de.tk.apps.android.husteblume.legacydatabase.converters.mapPollenForecastToAllergenDetailed
import de.tk.apps.android.husteblume.legacydatabase.converters.mapSymptomToDiaryDB
import de.tk.apps.android.husteblume.legacydatabase.model.AppIdentifier
import de.tk.apps.android.husteblume.legacydatabase.model.locations.ManualLocation
import de.tk.apps.android.husteblume.legacydatabase.model.personalInformation.PersonalInformationR
import de.tk.apps.android.husteblume.legacydatabase.model.pollen.PollenForecast
import de.tk.apps.android.husteblume.legacydatabase.model.questionnaire.Selftest
import de.tk.apps.android.husteblume.legacydatabase.model.symptoms.Symptoms
import de.tk.apps.android.husteblume.legacydatabase.model.symptoms.SymptomsTrackingDate
import de.tk.apps.android.husteblume.model.AllergenDetailed
import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.utility.MIGRATION_TAG

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmMigration

import timber.log.Timber

internal object LegacyRealmHelper {
    /**
     * Returns null instead of throwing when opening fails for any reason. The exception is logged
     * with Timber, and every caller goes on with the null instance through safe calls.
     */
    private fun getLegacyInstance(mainApplication: MainApplication): Realm? {
        return try {
            Realm.getInstance(createLegacyRealm(mainApplication))
        } catch (ex: Exception) {
            Timber.e(ex)
            null
        }
    }

    /**
     * Builds the configuration for the legacy file. Its schema is limited to the classes in
     * LegacyRealmModule, it expects version LegacyDatabaseConfig.SCHEMA_VERSION, and it uses the
     * app's encryption key. That key has to match the one the file was written with, or opening
     * throws and getLegacyInstance yields null.
     */
    private fun createLegacyRealm(mainApplication: MainApplication): RealmConfiguration = RealmConfiguration.Builder()
        .schemaVersion(LegacyDatabaseConfig.SCHEMA_VERSION)
        .modules(LegacyRealmModule())
        .migration(object : RealmMigration {
            // Realm calls this only when the stored file's version is below the configured schema
            // version. It works on the string-based DynamicRealm schema rather than the typed
            // model classes.
            override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
                val schema = realm.schema
                // Schema version 0 has no table for tracking dates yet
                if (oldVersion == 0L) {
                    // Adds a table named after the class's simple name, with one Long field "time"
                    // as primary key, so a version-0 file matches the module's
                    // SymptomsTrackingDate class. Files at any other old version pass through
                    // unchanged.
                    schema.create(SymptomsTrackingDate::class.java.simpleName)
                        .addField("time", Long::class.java, FieldAttribute.PRIMARY_KEY)
                }
            }
        })
        .encryptionKey(mainApplication.getEncryptionKey())
        .build()

    /**
     * True only if the legacy file opens and holds at least one AppIdentifier.
     */
    fun hasLegacyAppIdentifier(mainApplication: MainApplication): Boolean {
        val currentInstance = getLegacyInstance(mainApplication)

        currentInstance?.beginTransaction()

        // findFirst gives null on an empty table, and the safe calls give null when the instance
        // is null, so both cases end in false.
        val legacyIdentifier = currentInstance?.where(AppIdentifier::class.java)?.findFirst() as AppIdentifier?

        currentInstance?.commitTransaction()
        currentInstance?.close()

        return legacyIdentifier != null
    }

    /**
     * Reads only the first stored AppIdentifier. The password is copied into the result, but both
     * log lines mask it.
     */
    fun getAndConvertLegacyAppIdentifier(mainApplication: MainApplication): Credentials {
        val currentInstance = getLegacyInstance(mainApplication)

        currentInstance?.beginTransaction()

        val legacyIdentifier = currentInstance?.where(AppIdentifier::class.java)?.findFirst() as AppIdentifier?

        Timber.tag(MIGRATION_TAG).d(
            "LegacyAppIdentifier...\n" +
                    "AppId: ${legacyIdentifier?.appId}\n" +
                    "Password: ***"
        )
        // With no instance or no stored identifier, both fields are null, so callers get a
        // non-null Credentials and must check its fields instead.
        val appId = Credentials(legacyIdentifier?.appId, legacyIdentifier?.password)
        Timber.tag(MIGRATION_TAG).d("NewAppIdentifier...\n" +
                "AppId: ${appId.appId}\n" +
                "Pwd: ***\n" +
                "====================")

        // Commit and close come only after the values were copied out of the managed object,
        // because objects of a closed Realm can no longer be read.
        currentInstance?.commitTransaction()
        currentInstance?.close()

        return appId
    }

    /**
     * Returns null when no PersonalInformationR is stored. Otherwise it returns the first one,
     * converted by mapPersonalInformationToUser.
     */
    fun getAndConvertPersonalInformation(mainApplication: MainApplication): User? {
        val currentInstance = getLegacyInstance(mainApplication)

        currentInstance?.beginTransaction()

        val legacyUser = currentInstance?.where(PersonalInformationR::class.java)?.findFirst() as PersonalInformationR?

        Timber.tag(MIGRATION_TAG).d(
            "LegacyUserData...\n" +
                    "Gender: ${legacyUser?.genderInt}\n" +
                    "AgeGroup: ${legacyUser?.ageGroupInt}\n" +
                    "BirthMonth: ${legacyUser?.birthMonth}\n" +
                    "SentStatusInt: ${legacyUser?.sendStatusInt}"
        )

        // Conversion runs while the instance is still open, because the converter reads fields of
        // the managed object.
        val newUser = legacyUser?.let { mapPersonalInformationToUser(it) }
        
        Timber.tag(MIGRATION_TAG).d(
            "NewUserData...\n" +
                    "Gender: ${newUser?.gender}\n" +
                    "AgeGroup: ${newUser?.ageGroup}\n" +
                    "BirthMonth: ${newUser?.birthMonth}\n" +
                    "====================")

        currentInstance?.commitTransaction()
        currentInstance?.close()

        return newUser
    }

    /**
     * Same flow for the first stored Selftest: null if there is none, otherwise the result of
     * mapLegacySelftestToSelftestValues.
     */
    fun getAndConvertLegacySelftest(mainApplication: MainApplication): SelftestValues? {
        val currentInstance = getLegacyInstance(mainApplication)

        currentInstance?.beginTransaction()

        val legacySelftest = currentInstance?.where(Selftest::class.java)?.findFirst() as Selftest?

        Timber.tag(MIGRATION_TAG).d("LegacySelftest...\n" +
                "Section 1:\n" +
                "noseItching: ${legacySelftest?.noseItching}, " +
                "noseSneezing: ${legacySelftest?.noseSneezing}, " +
                "noseRunning: ${legacySelftest?.noseRunning}, " +
                "noseBlocked: ${legacySelftest?.noseBlocked}, " +
                "eyeProblems: ${legacySelftest?.eyeProblems}\n" +
                "Section 2:\n" +
                "springOrSummer: ${legacySelftest?.springOrSummer}, " +
                "nearPlants(Grasslands): ${legacySelftest?.nearPlants}, " +
                "nearAnimals: ${legacySelftest?.nearAnimals}, " +
                "inBed: ${legacySelftest?.inBed}, " +
                "inRooms: ${legacySelftest?.inRooms}, " +
                "whenEating: ${legacySelftest?.whenEating}\n" +
                "Section 3:\n" +
                "howSick: ${legacySelftest?.howSick}\n" +
                "Section 4:\n" +
                "diagnosedPollen: ${legacySelftest?.diagnosedPollen}, " +
                "diagnosedMite: ${legacySelftest?.diagnosedMite}, " +
                "diagnosedAnimal: ${legacySelftest?.diagnosedAnimal}, " +
                "diagnosedFood: ${legacySelftest?.diagnosedFood}, " +
                "diagnosedOther: ${legacySelftest?.diagnosedOther}, " +
                "result: ${legacySelftest?.result}, " +
                "sendStatusInt: ${legacySelftest?.sendStatusInt}"
        )

        // Like the user conversion, this must run before the close below.
        val newSelftest = legacySelftest?.let { mapLegacySelftestToSelftestValues(it) }

        Timber.tag(MIGRATION_TAG).d("NewSelftest...\n" +
                "Section 1:\n" +
                "noseItching: ${newSelftest?.noseItching}, " +
                "noseSneezing: ${newSelftest?.noseSneezing}, " +
                "noseRunning: ${newSelftest?.noseRunning}, " +
                "noseBlocked: ${newSelftest?.noseBlocked}, " +
                "eyeProblems: ${newSelftest?.eyeProblems}\n" +
                "Section 2:\n" +
                "springOrSummer: ${newSelftest?.springOrSummer}, " +
                "nearPlants: ${newSelftest?.nearGrasslands}, " +
                "nearAnimals: ${newSelftest?.nearAnimals}, " +
                "inBed: ${newSelftest?.inBed}, " +
                "inRooms: ${newSelftest?.inRooms}, " +
                "whenEating: ${newSelftest?.whenEating}\n" +
                "Section 3:\n" +
                "howSick: ${newSelftest?.howSick}\n" +
                "Section 4:\n" +
                "diagnosedPollen: ${newSelftest?.diagnosedPollen}, " +
                "diagnosedMite: ${newSelftest?.diagnosedMite}, " +
                "diagnosedAnimal: ${newSelftest?.diagnosedAnimal}, " +
                "diagnosedFood: ${newSelftest?.diagnosedFood}, " +
                "result: ${newSelftest?.result}, " +
                "sendStatus: ${newSelftest?.sendStatus}" +
                "\n====================")

        currentInstance?.commitTransaction()
        currentInstance?.close()

        return newSelftest
    }

    /**
     * Converts every stored PollenForecast, removes duplicates and orders the result by selection
     * state.
     */
    fun getAndConvertPollenForecasts(mainApplication: MainApplication): List<AllergenDetailed> {
        val currentInstance = getLegacyInstance(mainApplication)

        currentInstance?.beginTransaction()

        // findAll returns results tied to the open instance. The copied list still holds managed
        // objects, so they must be read before close.
        val legacyForecasts = currentInstance?.where(PollenForecast::class.java)?.findAll()
        val forecastsList: MutableList<PollenForecast> = mutableListOf()

        if (legacyForecasts != null) {
            for (legacyForecast in legacyForecasts) {
                forecastsList.add(legacyForecast)
            }
        }

        val allergensDetailList = mutableListOf<AllergenDetailed>()
        val duplicateFreeAllergensDetailedList = mutableListOf<AllergenDetailed>()

        for (legacyForecast in forecastsList) {
            Timber.tag(MIGRATION_TAG).d("LegacyAllergen...\n" +
                    "pollenId: ${legacyForecast.pollenID}\n" +
                    "pollenName: ${legacyForecast.pollenName}\n" +
                    "isSelected: ${legacyForecast.isSelected}")
            // Each forecast is converted inside this loop, before the Realm is closed.
            allergensDetailList.add(mapPollenForecastToAllergenDetailed(legacyForecast))
        }

        // Keeps the first occurrence of each entry, as judged by AllergenDetailed's equals, and
        // preserves the stored order. The contains check makes this quadratic in the number of
        // forecasts.
        for (allergenDetailed in allergensDetailList) {
            if (!duplicateFreeAllergensDetailedList.contains(allergenDetailed)) {
                duplicateFreeAllergensDetailedList.add(allergenDetailed)
            }
        }

        // Selected allergens first, then unselected ones; entries without a selection state are dropped
        val sortedAllergensDetailedList = mutableListOf<AllergenDetailed>()
        // Example: converted entries [A selected, B unselected, A selected, C with no state]
        // become [A, B, C] after deduplication and [A, B] after these two filters.
        sortedAllergensDetailedList.addAll(duplicateFreeAllergensDetailedList.filter { it.isSelected == true })
        sortedAllergensDetailedList.addAll(duplicateFreeAllergensDetailedList.filter { it.isSelected == false })

        currentInstance?.commitTransaction()
        currentInstance?.close()

        // Empty when the file can't be opened or holds no forecasts.
        return sortedAllergensDetailedList
    }

    /**
     * Converts every stored ManualLocation in stored order, one for one. Unlike the pollen method,
     * it does no deduplication or sorting.
     */
    fun getAndConvertLocations(mainApplication: MainApplication): List<Location> {
        val currentInstance = getLegacyInstance(mainApplication)
        val legacyLocations = mutableListOf<ManualLocation>()
        val newLocations = mutableListOf<Location>()

        currentInstance?.beginTransaction()

        // A null instance leaves locations null, so the loops do nothing and an empty list is
        // returned.
        val locations = currentInstance?.where(ManualLocation::class.java)?.findAll()

        if (locations != null) {
            for (location in locations) {
                legacyLocations.add(location)
            }
        }

        for (legacyLocation in legacyLocations) {
            Timber.tag(MIGRATION_TAG).d("LegacyLocations...\n" +
                    "Id: ${legacyLocation.code}\n" +
                    "Name: ${legacyLocation.name}\n" +
                    "isSelected: ${legacyLocation.isSelected}")

            newLocations.add(mapManualLocationToLocation(legacyLocation))
        }

        currentInstance?.commitTransaction()
        currentInstance?.close()

        return newLocations
    }

    /**
     * Converts every stored Symptoms row into one DiaryDB entry. SymptomsTrackingDate rows are not
     * read here.
     */
    fun getAndConvertSymptoms(mainApplication: MainApplication): List<DiaryDB> {
        val currentInstance = getLegacyInstance(mainApplication)
        val legacySymptomList = mutableListOf<Symptoms>()
        val newSymptomList = mutableListOf<DiaryDB>()

        currentInstance?.beginTransaction()

        val legacySymptoms = currentInstance?.where(Symptoms::class.java)?.findAll()

        if (legacySymptoms != null) {
            for (symptoms in legacySymptoms) {
                legacySymptomList.add(symptoms)
            }
        }

        for (legacySymptom in legacySymptomList) {
            Timber.tag(MIGRATION_TAG).d("LegacySymptoms(DiaryEntry)...\n" +
                    "logTime: ${legacySymptom.logTime}, " +
                    "symptomsId: ${legacySymptom.symptomsId}, " +
                    "symptomLocation: ${legacySymptom.location}, " +
                    "var: ${legacySymptom.`var`}\n" +
                    "eyeProblems: ${legacySymptom.eyeProblems}, " +
                    "eyeItching: ${legacySymptom.eyeItching}, " +
                    "eyeForeignBody: ${legacySymptom.eyeForeignBody}, " +
                    "eyeRedness: ${legacySymptom.eyeRedness}, " +
                    "eyeWatering: ${legacySymptom.eyeWatering}\n" +
                    "noseProblems: ${legacySymptom.noseProblems}, " +
                    "noseItching: ${legacySymptom.noseItching}, " +
                    "noseSneezing: ${legacySymptom.noseSneezing}, " +
                    "noseRunning: ${legacySymptom.noseRunning}, " +
                    "noseBlocked: ${legacySymptom.noseBlocked}\n" +
                    "lungProblems: ${legacySymptom.lungProblems}, " +
                    "lungWheezing: ${legacySymptom.lungWheezing}, " +
                    "lungShortnessOfBreath: ${legacySymptom.lungShortnessOfBreath}, " +
                    "lungCough: ${legacySymptom.lungCough}, " +
                    "lungAsthma: ${legacySymptom.lungAsthma}\n" +
                    "medicineEyeDrops: ${legacySymptom.medicineEyeDrops}, " +
                    "medicineHomeopathic: ${legacySymptom.medicineHomeopathic}, " +
                    "medicineNoseDrops: ${legacySymptom.medicineNoseDrops}, " +
                    "medicineTablets: ${legacySymptom.medicineTablets}, " +
                    "medicineOther: ${legacySymptom.medicineOther}\n" +
                    "sendStatusInt: ${legacySymptom.sendStatusInt}")

            // Each entry is built from the managed object before commitTransaction and close run
            // below.
            newSymptomList.add(mapSymptomToDiaryDB(legacySymptom))
        }

        currentInstance?.commitTransaction()
        currentInstance?.close()
        return newSymptomList
    }
}
