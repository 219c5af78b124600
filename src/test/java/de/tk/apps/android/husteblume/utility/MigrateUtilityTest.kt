/*
 * Checks migrateAll, which copies the old app's Realm store into the new one. The test writes one
 * record of each legacy kind into the old store, runs the migration once, and reads everything
 * back through the new store's helpers. The old store is opened with the RealmConfiguration that
 * LegacyRealmHelper builds for the migration. That configuration is reached by reflection because
 * its builder is not public, so both sides use the same file. On the way, integer codes become
 * enums, 0/1 flags become booleans, a timestamp becomes a day, and separate medicine flags become
 * one list.
 */
package de.tk.apps.android.husteblume.utility

import de.tk.apps.android.husteblume.MainApplication
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.legacydatabase.LegacyRealmHelper
import de.tk.apps.android.husteblume.legacydatabase.model.AppIdentifier
import de.tk.apps.android.husteblume.legacydatabase.model.locations.ManualLocation
import de.tk.apps.android.husteblume.legacydatabase.model.personalInformation.PersonalInformationR
import de.tk.apps.android.husteblume.legacydatabase.model.pollen.PollenForecast
import de.tk.apps.android.husteblume.legacydatabase.model.questionnaire.Selftest
import de.tk.apps.android.husteblume.legacydatabase.model.symptoms.Symptoms
import de.tk.apps.android.husteblume.model.AgeGroup
import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.model.Gender
import de.tk.apps.android.husteblume.model.Medicine
import de.tk.apps.android.husteblume.model.User
import io.realm.Realm
import io.realm.RealmConfiguration
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The data of the old app's store reaches the new store. */
@RunWith(RobolectricTestRunner::class)
class MigrateUtilityTest {

    @Test
    fun migrateAllCopiesTheLegacyStoreIntoTheNewOne() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // The old store is opened with the configuration the migration itself reads it with.
        val legacyConfig = LegacyRealmHelper::class.java.getDeclaredMethod("createLegacyRealm", MainApplication::class.java)
            .apply { isAccessible = true }.invoke(LegacyRealmHelper, app) as RealmConfiguration
        val day = DateTime(2019, 5, 3, 14, 0)
        Realm.getInstance(legacyConfig).apply {
            beginTransaction()
            // All legacy records go in within one transaction, and the store is closed before the
            // migration opens it.
            insert(AppIdentifier().apply { appId = "app-7"; password = "secret" })
            insert(PersonalInformationR().apply { genderInt = 0; ageGroupInt = 1; birthMonth = 4 })
            insert(ManualLocation().apply { code = "10115"; name = "Berlin"; type = "city"; nameAlternative = ""; isSelected = true })
            insert(ManualLocation().apply { code = "20095"; name = "Hamburg"; type = "city"; nameAlternative = "" })
            insert(PollenForecast().apply { pollenID = "1"; pollenName = "Birke" })
            insert(PollenForecast().apply { pollenID = "2"; pollenName = "Gräser"; isSelected = true })
            insert(Selftest().apply { noseItching = 1; howSick = 3; result = 2 })
            // The field needs backticks because var is a Kotlin keyword. Its value 5 comes back as
            // the new entry's VAS.
            insert(Symptoms().apply { logTime = day.millis; location = "10115"; `var` = 5; noseItching = 1; medicineEyeDrops = 1; medicineTablets = 1 })
            commitTransaction()
            close()
        }

        MigrateUtility.migrateAll(app)

        assertEquals(Credentials("app-7", "secret"), RealmHelper.getCredentials())
        // Gender code 0 becomes FEMALE and age-group code 1 becomes TWENTY_TO_FORTY. Birth month 4
        // is copied as it is.
        assertEquals(User(Gender.FEMALE, AgeGroup.TWENTY_TO_FORTY, 4), RealmHelper.getUser())
        // Each manual location's name becomes its displayName and its selected flag becomes
        // isActive.
        assertEquals(listOf("Berlin" to true, "Hamburg" to false),
            LocationRealmHelper.getManualLocations().map { it.displayName to it.isActive })
        // Gräser, the selected allergen, comes first even though it was inserted second.
        assertEquals(listOf("Gräser" to true, "Birke" to false),
            RealmHelper.getAllDetailedAllergens().map { it.name to it.isSelected })
        val selftest = RealmHelper.getSelftest()!!
        // noseItching 1 becomes true and the unset noseSneezing becomes false. howSick and result
        // are copied as numbers.
        assertEquals(listOf(true, false, 3, 2), listOf(selftest.noseItching, selftest.noseSneezing, selftest.howSick, selftest.result))
        val entry = DiaryRealmHelper.getAllEntries().single()
        // The 14:00 log time is cut to the start of its day.
        assertEquals(day.withTimeAtStartOfDay(), entry.submissionDay)
        // Each medicine flag set to 1 adds its Medicine to the list, here eye drops and then
        // tablets.
        assertEquals(listOf(5, true, listOf(Medicine.EYE_DROPS, Medicine.TABLETS)), listOf(entry.vas, entry.noseItching, entry.medicines))
    }
}
