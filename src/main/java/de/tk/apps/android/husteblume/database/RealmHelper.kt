/*
 * Stores and reads the app's local data in the default Realm database: credentials, user profile,
 * self-test result, allergen selection and order, and pollen forecasts. Each method opens its own
 * Realm instance, mostly wraps its work in a transaction, and closes the instance before
 * returning. Reads turn database records into model objects through the converter functions.
 * Credentials, user and self-test each live as a single record that a save replaces. Allergen
 * order comes from a relevance field that the save methods set to each item's list position, so
 * later reads return allergens in the order last saved.
 */
package de.tk.apps.android.husteblume.database

import android.content.Context
import de.tk.apps.android.husteblume.database.converters.mapAllergenDBToAllergen
import de.tk.apps.android.husteblume.database.converters.mapAllergenDBToAllergenDetailed
import de.tk.apps.android.husteblume.database.converters.mapAllergenDBToAllergenWithThreshold
import de.tk.apps.android.husteblume.database.converters.mapForecastDBToForecast
import de.tk.apps.android.husteblume.database.converters.mapSelftestDBToSelftestValues
import de.tk.apps.android.husteblume.database.converters.mapSelftestValuesToSelftestDB
import de.tk.apps.android.husteblume.database.model.AllergenDB
import de.tk.apps.android.husteblume.database.model.AppIdentifierDB
import de.tk.apps.android.husteblume.database.model.DiaryDB
import de.tk.apps.android.husteblume.database.model.ForecastDB
import de.tk.apps.android.husteblume.database.model.SelftestDB
import de.tk.apps.android.husteblume.database.model.UserDB
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.feature.selftest.SelftestValues
import de.tk.apps.android.husteblume.model.AgeGroup
import de.tk.apps.android.husteblume.model.AllergenDetailed
import de.tk.apps.android.husteblume.model.AllergenThreshold
import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.model.Forecast
import de.tk.apps.android.husteblume.model.Gender
import de.tk.apps.android.husteblume.model.SendStatus
import de.tk.apps.android.husteblume.model.User
import io.realm.Realm
import io.realm.Sort
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Helper singleton to interact with the Realm database
 */
object RealmHelper {

    /**
     * Sort key for every allergen query here. insertOrUpdateAllergens and insertMigratedAllergens
     * write it as the item's index in their input list.
     */
    private var RELEVANCE_FIELD = "relevance"

    /**
     * A user exists if an AppIdentifierDB object is stored.
     * @return true if user exists
     */
    fun userExists(): Boolean {
        // The count is copied into a local before close(), so the result does not depend on the
        // Realm instance staying open.
        var userDoesExist = false
        Realm.getDefaultInstance().apply {
            beginTransaction()
            userDoesExist = where(AppIdentifierDB::class.java).count() > 0
            commitTransaction()
            close()
        }
        return userDoesExist
    }

    /**
     * Runs without a transaction. If no UserDB is stored, userDb is null and gender, ageGroup and
     * birthMonth all come back null. A stored server string that matches no enum entry also gives
     * null for that field.
     */
    fun getUser(): User {
        Realm.getDefaultInstance().apply {
            val userDb = where(UserDB::class.java).findFirst()
            val user =  User(
                gender = Gender.values().find { it.genderServerName == userDb?.gender },
                ageGroup = AgeGroup.values().find { it.serverValue == userDb?.age_group },
                birthMonth = userDb?.birth_month
            )
            close()
            return user
        }
    }

    /**
     * Lets Java callers read credentials as a property. Each read calls getCredentials and queries
     * the database again.
     */
    @get:JvmName("credentials") val credentials get() = getCredentials()

    /**
     * Never returns null. When no AppIdentifierDB is stored, both appId and pwd in the result are
     * null.
     */
    fun getCredentials(): Credentials {
        Realm.getDefaultInstance().apply {
            beginTransaction()
            val db = where(AppIdentifierDB::class.java).findFirst()
            val credentials = Credentials(
                db?.appId,
                db?.pwd
            )
            commitTransaction()
            close()
            return credentials
        }
    }

    /**
     * Deleting any existing record before creating a new one keeps at most one AppIdentifierDB.
     * getCredentials reads that record with findFirst and userExists counts it.
     */
    fun saveCredentials(context: Context, credentials: Credentials) {
        Realm.getDefaultInstance().apply {
            beginTransaction()
            val existingCredentials = where(AppIdentifierDB::class.java).findFirst()
            existingCredentials?.deleteFromRealm()
            val credentialsObject = createObject(AppIdentifierDB::class.java)
            credentialsObject.apply {
                pwd = credentials.pwd
                appId = credentials.appId
            }
            insert(credentialsObject)
            commitTransaction()
            close()
        }
    }

    /**
     * Removes only the first stored SelftestDB before creating the new one. sendStatus is copied
     * separately from the mapper call.
     */
    fun saveSelftest(selftestValues: SelftestValues) {
        Realm.getDefaultInstance().apply {
            beginTransaction()
            val existingSelftest = where(SelftestDB::class.java).findAll()
            if (existingSelftest.isNotEmpty()) {
                existingSelftest.deleteFromRealm(0)
            }
            val selftestObject = createObject(SelftestDB::class.java)
            mapSelftestValuesToSelftestDB(selftestObject, selftestValues)
            selftestObject.sendStatus = selftestValues.sendStatus
            insertOrUpdate(selftestObject)
            commitTransaction()
            close()
        }
    }

    /**
     * Returns null when no self-test has been saved.
     */
    fun getSelftest(): SelftestValues? {
        Realm.getDefaultInstance().apply {
            beginTransaction()
            val selftestValues: SelftestValues?
            val existingSelftest = where(SelftestDB::class.java).findFirst()
            selftestValues = if (existingSelftest != null) {
                mapSelftestDBToSelftestValues(existingSelftest)
            } else {
                null
            }
            commitTransaction()
            close()
            return selftestValues
        }
    }

    /**
     * Ascending relevance gives back the order of the list last saved. The zero counters are
     * placeholders that mapAllergenDBToAllergenDetailed then fills from the record.
     */
    fun getAllDetailedAllergens(): List<AllergenDetailed> {
        Realm.getDefaultInstance().apply {
            beginTransaction()
            val allergens = ArrayList<AllergenDetailed>()
            where(AllergenDB::class.java).sort(RELEVANCE_FIELD, Sort.ASCENDING).findAll().forEach {
                val allergen = AllergenDetailed(it.id, it.name, false, 0, 0, 0, 0)
                mapAllergenDBToAllergenDetailed(allergen, it)
                allergens.add(allergen)
            }
            commitTransaction()
            close()
            return allergens
        }
    }

    /**
     * An empty list returns before opening Realm, so stored allergens stay unchanged. Records are
     * matched by name, not id, so an existing record keeps its id. For input [A, B, C], relevance
     * becomes 0, 1 and 2. Stored allergens missing from the list keep their old selection and
     * relevance.
     */
    fun insertOrUpdateAllergens(allergens: List<AllergenBasic>) {
        if (allergens.isNotEmpty()) {
            Realm.getDefaultInstance().apply {
                beginTransaction()

                allergens.forEachIndexed { index, inputItem ->
                    val allergen = where(AllergenDB::class.java).equalTo("name", inputItem.name).findFirst()

                    allergen?.apply {
                        isSelected = inputItem.isSelected
                        relevance = index
                    } ?: run {
                        createObject(AllergenDB::class.java).apply {
                            id = inputItem.id
                            isSelected = inputItem.isSelected
                            relevance = index
                            name = inputItem.name
                            insert(this)
                        }
                    }
                }

                commitTransaction()
                close()
            }
        }
    }

    /**
     * Creates a new record for each entry without looking for an existing one. A null isSelected
     * becomes false through the == true comparison, and relevance follows list position as in
     * insertOrUpdateAllergens.
     */
    fun insertMigratedAllergens(allergens: List<AllergenDetailed>) {
        Realm.getDefaultInstance().apply {
            beginTransaction()

            allergens.forEachIndexed { index, inputItem ->
                createObject(AllergenDB::class.java).apply {
                    id = inputItem.id
                    name = inputItem.name
                    isSelected = inputItem.isSelected == true
                    relevance = index

                    insertOrUpdate(this)
                }
            }
            commitTransaction()
            close()
        }
    }

    /**
     * Stores the given DiaryDB as-is in its own transaction.
     */
    fun migrateDiaryEntry(diaryDB: DiaryDB) {
        Realm.getDefaultInstance().apply {
            beginTransaction()
            insert(diaryDB)
            commitTransaction()
            close()
        }
    }

    /**
     * Does nothing when no self-test is stored. The record keeps the enum's status value, which
     * getSelftestSendStatus maps back to SendStatus.
     */
    fun updateSelftestSendStatus(status: SendStatus) {
        Realm.getDefaultInstance().apply {
            beginTransaction()
            val existingSelftest = where(SelftestDB::class.java).findFirst()
            existingSelftest?.sendStatus = status.status
            commitTransaction()
            close()
        }
    }

    /**
     * Returns only allergens with isSelected true, in relevance order. The threshold starts at 0
     * and is then set by mapAllergenDBToAllergenWithThreshold.
     */
    fun getSelectedAllergensWithThreshold(): List<AllergenThreshold> {
        Realm.getDefaultInstance().apply {
            beginTransaction()

            val allergens = ArrayList<AllergenThreshold>()
            where(AllergenDB::class.java).equalTo("isSelected", true).sort(RELEVANCE_FIELD, Sort.ASCENDING).findAll()
                .forEach {

                    val allergen = AllergenThreshold(it.id, it.name, it.isSelected, 0)
                    mapAllergenDBToAllergenWithThreshold(allergen, it)
                    allergens.add(allergen)
                }
            commitTransaction()
            close()
            return allergens
        }
    }

    /**
     * Same filter and order as getSelectedAllergensWithThreshold, but builds AllergenBasic items.
     */
    fun getSelectedAllergens(): List<AllergenBasic> {
        Realm.getDefaultInstance().apply {
            beginTransaction()
            val allergens = ArrayList<AllergenBasic>()
            where(AllergenDB::class.java).equalTo("isSelected", true).sort(RELEVANCE_FIELD, Sort.ASCENDING).findAll().forEach {
                val allergen = AllergenBasic(it.id, it.name)
                mapAllergenDBToAllergen(allergen, it)
                allergens.add(allergen)
            }
            commitTransaction()
            close()
            return allergens
        }
    }

    /**
     * Changes nothing when no allergen has the given id.
     */
    fun updateAllergenThreshold(id: String, newThreshold: Int) {
        Realm.getDefaultInstance().apply {
            beginTransaction()
            where(AllergenDB::class.java).equalTo("id", id).findFirst()?.apply {
                threshold = newThreshold
            }
            commitTransaction()
            close()
        }
    }

    /**
     * Lets Java callers read the send status as a property. Each read queries the database again.
     */
    @get:JvmName("selftestSendStatus") val selftestSendStatus get() = getSelftestSendStatus()

    /**
     * Null when no self-test is stored, or when the stored value matches no SendStatus entry.
     */
    fun getSelftestSendStatus(): SendStatus? {
        Realm.getDefaultInstance().apply {
            beginTransaction()
            val existingSelftest = where(SelftestDB::class.java).findFirst()
            val sendStatus = SendStatus.values().find { it.status == existingSelftest?.sendStatus }
            commitTransaction()
            close()
            return sendStatus
        }
    }

    /**
     * Deletes the existing UserDB before creating a new one, so getUser's findFirst sees only this
     * record.
     */
    fun updateUser(gender: String, ageGroup: String, birthMonth: Int) {
        Realm.getDefaultInstance().apply {
            beginTransaction()
            where(UserDB::class.java).findFirst()?.apply {
                deleteFromRealm()
            }
            createObject(UserDB::class.java).apply {
                this.gender = gender
                this.age_group = ageGroup
                this.birth_month = birthMonth

                insert(this)
            }
            commitTransaction()
            close()
        }
    }

    /**
     * Deletes every stored forecast, whatever its location, before inserting the new ones. Only
     * one location's forecasts exist at a time, and getForecasts for any other locationId returns
     * an empty list. A non-null strength list needs at least three entries (today, tomorrow, day
     * after); fewer throws IndexOutOfBoundsException inside the open transaction.
     */
    fun saveForecast(locationId: String, forecasts: List<Forecast>) {
        val TIME_PATTERN = "yyyy-MM-dd"
        Realm.getDefaultInstance().apply {
            beginTransaction()

            // delete all current forecasts
            where(ForecastDB::class.java).findAll().apply {
                if (this.isNotEmpty()) {
                    this.deleteAllFromRealm()
                }
            }

            // insert forecasts
            forecasts.forEach {
                createObject(ForecastDB::class.java).apply {
                    this.locationId = locationId
                    // The date is the day of saving, written in year-month-day form, not a date
                    // taken from the forecast data.
                    date = DateTime.now().toString(DateTimeFormat.forPattern(TIME_PATTERN))
                    // Falls back to a fixed id when the forecast has no allergen.
                    allergenId = it.allergen?.serverValue ?: "0000"
                    valueToday = it.listOfStrengths?.get(0)?.serverValue
                    valueTomorrow = it.listOfStrengths?.get(1)?.serverValue
                    valueDayAfterTomorrow = it.listOfStrengths?.get(2)?.serverValue

                    insertOrUpdate(this)
                }
            }

            commitTransaction()
            close()
        }
    }

    /**
     * Filters by location. The list is empty when the last saveForecast call used a different
     * location.
     */
    fun getForecasts(locationId: String): List<Forecast> {
        Realm.getDefaultInstance().apply {
            beginTransaction()

            val forecasts = ArrayList<Forecast>()
            where(ForecastDB::class.java).equalTo("locationId", locationId).findAll().forEach {
                forecasts.add(mapForecastDBToForecast(it))
            }

            commitTransaction()
            close()
            return forecasts
        }
    }
}
