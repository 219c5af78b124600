/*
 * Moves data from the legacy Realm store into the current stores in a fixed sequence: app
 * identifier, personal information, locations, allergens, selftest, then symptom diary entries.
 * Each step reads and converts records through LegacyRealmHelper and writes them through
 * RealmHelper or LocationRealmHelper. Each step blocks the calling thread until it completes.
 */
package de.tk.apps.android.husteblume.utility

import de.tk.apps.android.husteblume.MainApplication
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.legacydatabase.LegacyRealmHelper
import kotlinx.coroutines.runBlocking
import timber.log.Timber

val MIGRATION_TAG = "MigrationUtility"

object MigrateUtility {

    /**
     * Copies the data of the legacy database into the current database.
     */
    fun migrateAll(application: MainApplication) {
        Timber.tag(MIGRATION_TAG).i("========== START MIGRATION ==========")
        // An exception from any step propagates out of this method, so later steps and the finish
        // log are skipped.
        migrateAppIdentifier(application)
        migratePersonalInformation(application)
        migrateLocations(application)
        migrateAllergen(application)
        migrateSelftest(application)
        migrateSymptoms(application)
        Timber.tag(MIGRATION_TAG).i("========== MIGRATION FINISHED ==========")
    }

    private fun migrateAppIdentifier(application: MainApplication) {
        // runBlocking lets this non-suspending function await the helpers, blocking the caller's
        // thread meanwhile.
        runBlocking {
            val credentials = LegacyRealmHelper.getAndConvertLegacyAppIdentifier(application)
            RealmHelper.saveCredentials(application.applicationContext, credentials)
        }
    }

    private fun migratePersonalInformation(application: MainApplication) {
        runBlocking {
            LegacyRealmHelper.getAndConvertPersonalInformation(application)?.apply {
                // The user is updated only when all three values are present; a partial record is
                // dropped.
                if (gender?.genderServerName != null && ageGroup?.serverValue != null && birthMonth != null) {
                    RealmHelper.updateUser(
                        gender.genderServerName,
                        ageGroup.serverValue,
                        birthMonth
                    )
                }
            }
        }
    }

    private fun migrateSelftest(application: MainApplication) {
        runBlocking {
            val selftest = LegacyRealmHelper.getAndConvertLegacySelftest(application)
            // A null selftest from the legacy helper means nothing is written.
            if (selftest != null) {
                RealmHelper.saveSelftest(selftest)
            }
        }
    }

    private fun migrateAllergen(application: MainApplication) {
        runBlocking {
            val allergens = LegacyRealmHelper.getAndConvertPollenForecasts(application)
            RealmHelper.insertMigratedAllergens(allergens)
        }
    }

    private fun migrateSymptoms(application: MainApplication) {
        runBlocking {
            LegacyRealmHelper.getAndConvertSymptoms(application).forEach { diaryEntry ->
                RealmHelper.migrateDiaryEntry(diaryEntry)
            }
        }
    }

    private fun migrateLocations(application: MainApplication) {
        runBlocking {
            val locations = LegacyRealmHelper.getAndConvertLocations(application)
            LocationRealmHelper.saveManualLocations(locations)
        }
    }

    /**
     * Any nonzero value gives true: 1 and -1 give true, only 0 gives false.
     */
    fun convertIntToBoolean(value: Int): Boolean{
        return value != 0
    }
}
