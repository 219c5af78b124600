/*
 * A singleton that stores and reads diary entries in the default Realm. Every method opens the
 * default instance, does its query or write inside a transaction, then commits and closes before
 * returning. The converter functions translate between DiaryDB rows and DiaryEntry model objects.
 * Rows are found by submissionDate, a string in DatePattern.ServerFormat, so saving and lookup
 * must format dates the same way. Send status is stored as the SendStatus status value and read
 * back by matching it against SendStatus.values().
 */
package de.tk.apps.android.husteblume.database

import de.tk.apps.android.husteblume.database.converters.mapDiaryDBEntriesToDiaryEntries
import de.tk.apps.android.husteblume.database.converters.mapDiaryDBToDiaryEntry
import de.tk.apps.android.husteblume.database.converters.mapDiaryEntryToDiaryDB
import de.tk.apps.android.husteblume.database.model.DiaryDB
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.SendStatus
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility.formatDateToString
import de.tk.apps.android.husteblume.utility.DateUtility.getLast5Days

import io.realm.Realm

import org.joda.time.DateTime

object DiaryRealmHelper {

    //db field names
    private const val SUBMISSION_DATE = "submissionDate"
    private const val SEND_STATUS = "sendStatus"

    /**
     * Get all diary entries for a specific month
     */
    fun getDiaryEntriesForMonth(month: DateTime): List<DiaryEntry> {
        val realmInstance = Realm.getDefaultInstance()
        realmInstance.beginTransaction()
        // Builds a Realm like-pattern where each ? matches one character. For March 2024 it gives
        // "2024-03-??". This finds that month's rows only if ServerFormat stores dates as
        // year-month-day with zero-padded two-digit months and days.
        val date = "${month.year}-${month.monthOfYear.toString().padStart(2, '0')}-??"
        val list = realmInstance.where(DiaryDB::class.java).like(SUBMISSION_DATE, date).findAll()
        // Mapping happens before commit and close because the RealmResults are tied to this
        // instance and cannot be read once it is closed.
        val listMapped = mapDiaryDBEntriesToDiaryEntries(list)
        realmInstance.commitTransaction()
        realmInstance.close()
        return listMapped
    }

    /**
     * Save a list of diary entries
     *
     * @param diaryEntries List of DiaryEntry object
     */
    fun saveListOfDiaryEntries(diaryEntries: List<DiaryEntry>) {
        val realmInstance = Realm.getDefaultInstance()
        realmInstance.beginTransaction()
        // Builds unmanaged DiaryDB objects, so insertOrUpdate writes them in one batch and
        // replaces any stored row that has the same primary key.
        val diarysDB = diaryEntries.map {
            convertDiaryEntryToDb(it)
        }
        realmInstance.insertOrUpdate(diarysDB)
        realmInstance.commitTransaction()
        realmInstance.close()
    }

    /**
     * @return map that maps day of month (1-31) to correspond DiaryEntry
     */
    fun formatListOfEntriesToMap(entryList: List<DiaryEntry>): Map<Int, DiaryEntry> {
        // Entries without a submissionDay are dropped. Keys are only the day of month, so entries
        // from different months that share a day collide, and toMap keeps the last one; for
        // example, 5 March and 5 April both map to key 5.
        return entryList
            .filter { it.submissionDay != null }
            .map { it.submissionDay!!.dayOfMonth to it }.toMap()

    }

    /**
     * Get all diary entries in a timespan
     *
     * @param startDate DateTime object with start of timespan
     * @param endDate DateTime object with end of timespan
     * @return List of all Diary Entries in the timespan
     */
    fun getEntriesForTimespan(startDate: DateTime, endDate: DateTime): List<DiaryEntry> {
        val realmInstance = Realm.getDefaultInstance()
        realmInstance.beginTransaction()
        // Loads every stored row and filters in memory instead of querying Realm, because the
        // filter compares DateTime values and not the stored strings.
        val list = realmInstance?.where(DiaryDB::class.java)
                ?.findAll()
                ?.toList()
                ?: emptyList<DiaryDB>()
        val mappedList = mapDiaryDBEntriesToDiaryEntries(list)
                .filter { it.submissionDay?.isAfter(startDate.minusDays(1)) == true && it.submissionDay?.isBefore(endDate.plusDays(1)) == true }
        realmInstance?.commitTransaction()
        realmInstance.close()
        return mappedList
    }

    /**
     * @return a List of all DiaryEntries saved in realm.
     */
    @get:JvmName("allEntries") val allEntries get() = getAllEntries()

    /**
     * The allEntries getter is renamed for the JVM because its default name getAllEntries() would
     * clash with this function's JVM signature.
     */
    fun getAllEntries(): List<DiaryEntry> {
        val realmInstance = Realm.getDefaultInstance()
        realmInstance.beginTransaction()
        val list = realmInstance?.where(DiaryDB::class.java)
                ?.findAll()
                ?: emptyList<DiaryDB>()
        val listMapped = mapDiaryDBEntriesToDiaryEntries(list)
        realmInstance?.commitTransaction()
        realmInstance?.close()
        return listMapped
    }

    /**
     * @param diaryEntry DiaryEntry object
     * @return Converted Diary db Object
     */
    fun convertDiaryEntryToDb(diaryEntry: DiaryEntry): DiaryDB {
        // Nulls in the model become defaults: an empty string for text, 0 for the problem levels
        // and VAS, and false for the symptom flags. A null submissionDay therefore gives an
        // empty-string date key. The medicine list is joined with commas, so ["a","b"] becomes
        // "a,b".
        return DiaryDB().apply {
            submissionDate = formatDateToString(diaryEntry.submissionDay, DatePattern.ServerFormat) ?: ""
            location = diaryEntry.locationId ?: ""
            vas = diaryEntry.vas ?: 0
            eyeProblems = diaryEntry.eyeProblems?.serverValue ?: 0
            eyeItching = diaryEntry.eyeItching ?: false
            eyeForeignBody = diaryEntry.eyeForeignBody ?: false
            eyeRedness = diaryEntry.eyeRedness ?: false
            eyeWatering = diaryEntry.eyeWatering ?: false
            noseProblems = diaryEntry.noseProblems?.serverValue ?: 0
            noseItching = diaryEntry.noseItching ?: false
            noseSneezing = diaryEntry.noseSneezing ?: false
            noseRunning = diaryEntry.noseRunning ?: false
            noseBlocked = diaryEntry.noseBlocked ?: false
            lungProblems = diaryEntry.lungProblems?.serverValue ?: 0
            lungWheezing = diaryEntry.lungWheezing ?: false
            lungShortnessOfBreath = diaryEntry.lungShortnessOfBreath ?: false
            lungCough = diaryEntry.lungCough ?: false
            lungAsthma = diaryEntry.lungAsthma ?: false
            medicine = diaryEntry.medicines?.joinToString(",") ?: ""
            sendStatus = diaryEntry.sendStatus
            notes = diaryEntry.notes
            categoryEyesVariant = diaryEntry.categoryEyesVariant
            categoryLungVariant = diaryEntry.categoryLungVariant
            categoryNoseVariant = diaryEntry.categoryNoseVariant
        }
    }

    /**
     * @return diary object for date of today
     */
    fun getDiaryEntryForToday(): DiaryEntry? {
        val realmInstance = Realm.getDefaultInstance()
        realmInstance.beginTransaction()
        val date = formatDateToString(DateTime.now(), DatePattern.ServerFormat)
        // findFirst returns null when nothing was saved for today's formatted date, and in that
        // case the function returns null.
        val diary =  realmInstance.where(DiaryDB::class.java).equalTo(SUBMISSION_DATE, date).findFirst()
        val diaryEntry = if (diary != null) {
            mapDiaryDBToDiaryEntry(diary)
        } else {
            null
        }
        realmInstance.commitTransaction()
        realmInstance.close()
        return diaryEntry
    }

    /**
     * Get all diary entries that are ready to be sent or whose sending failed
     */
    fun getDiaryEntriesForSync(): List<DiaryEntry> {
        val realmInstance = Realm.getDefaultInstance()

        realmInstance.beginTransaction()
        // Matches only rows whose status equals the single READY_OR_FAILED value, so rows in any
        // other state are not picked up for syncing.
        val list = realmInstance.where(DiaryDB::class.java).equalTo(SEND_STATUS, SendStatus.READY_OR_FAILED.status).findAll()
        val mapList = mapDiaryDBEntriesToDiaryEntries(list)
        realmInstance.commitTransaction()
        realmInstance.close()
        return mapList
    }


    fun saveDiaryEntry(diaryEntry: DiaryEntry) {
        val realmInstance = Realm.getDefaultInstance()

        realmInstance.beginTransaction()
        val date = formatDateToString(diaryEntry.submissionDay, DatePattern.ServerFormat)
        val diaryQuery = realmInstance.where(DiaryDB::class.java).equalTo(SUBMISSION_DATE, date).findFirst()
        // If no row exists for this date, a managed row is created with the formatted date as its
        // primary key before the fields are copied in. Otherwise the existing row is overwritten
        // in place, so there is at most one row per day.
        if (diaryQuery == null) {
            val diaryDb = realmInstance.createObject(DiaryDB::class.java, date)
            mapDiaryEntryToDiaryDB(diaryDb, diaryEntry)
            realmInstance.insertOrUpdate(diaryDb)
        } else {
            mapDiaryEntryToDiaryDB(diaryQuery, diaryEntry)
            realmInstance.insertOrUpdate(diaryQuery)
        }
        realmInstance.commitTransaction()
        realmInstance.close()
    }

    fun deleteDiaryEntry(diaryEntry: DiaryEntry) {
        val realmInstance = Realm.getDefaultInstance()
        realmInstance.beginTransaction()
        val date = formatDateToString(diaryEntry.submissionDay, DatePattern.ServerFormat)
        val diaryQuery = realmInstance.where(DiaryDB::class.java).equalTo(SUBMISSION_DATE, date).findFirst()
        // When no row exists for the entry's date, nothing is deleted and the transaction commits
        // empty.
        diaryQuery?.deleteFromRealm()
        realmInstance.commitTransaction()
        realmInstance.close()

    }


    fun updateDiaryEntrySendStatus(date: DateTime?, status: SendStatus) {
        val stringDate = formatDateToString(date, DatePattern.ServerFormat)
        val realmInstance = Realm.getDefaultInstance()
        realmInstance.beginTransaction()
        val item = realmInstance.where(DiaryDB::class.java).equalTo(SUBMISSION_DATE, stringDate).findFirst()
        // Writing to the managed object inside the transaction stores the change. If no row exists
        // for the date, nothing happens.
        item?.sendStatus = status.status
        realmInstance.commitTransaction()
        realmInstance.close()
    }

    fun getDiarySendStatus(date: DateTime?): SendStatus? {
        val stringDate = formatDateToString(date, DatePattern.ServerFormat)
        val realmInstance = Realm.getDefaultInstance()
        realmInstance.beginTransaction()
        val diary = realmInstance.where(DiaryDB::class.java).equalTo(SUBMISSION_DATE, stringDate).findFirst()
        // Returns the first SendStatus whose status equals the stored value, or null when none
        // matches, including a value that is not in the enum.
        val status = SendStatus.values().firstOrNull{ it.status == diary?.sendStatus}
        realmInstance.commitTransaction()
        realmInstance.close()
        return status
    }

    fun isDiaryCompleteForLast5Days(): Boolean {
        val dateList = getLast5Days().map {
            formatDateToString(it, DatePattern.ServerFormat)
        }
        val realmInstance = Realm.getDefaultInstance()
        realmInstance.beginTransaction()

        // submissionDate is the primary key, so each of the five dates can match at most one row,
        // and a count of 5 means every day has an entry.
        val diaryCount = realmInstance
                ?.where(DiaryDB::class.java)
                ?.`in`(SUBMISSION_DATE, dateList.toTypedArray())
                ?.count()
        realmInstance.commitTransaction()
        realmInstance.close()
        // A null count, which can only come from the safe calls, compares unequal to 5L, so the
        // result is false.
        return diaryCount == 5L
    }

}
