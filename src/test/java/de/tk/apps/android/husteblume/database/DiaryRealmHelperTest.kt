/*
 * Each test starts from an empty diary table. Stored entries are read back as day and vas pairs,
 * so one assertion shows both which days are kept and which value won.
 */
package de.tk.apps.android.husteblume.database

import de.tk.apps.android.husteblume.database.model.DiaryDB
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Medicine
import io.realm.Realm
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The diary keeps one entry per day. */
@RunWith(RobolectricTestRunner::class)
class DiaryRealmHelperTest {

    /**
     * A morning time, so plusHours(8) stays on the same day and stored days can be compared at the
     * start of the day.
     */
    private val day = DateTime(2026, 5, 3, 9, 30)

    @Before
    fun clear() {
        Realm.getDefaultInstance().apply { beginTransaction(); delete(DiaryDB::class.java); commitTransaction(); close() }
    }

    private fun stored() = DiaryRealmHelper.getAllEntries().map { it.submissionDay to it.vas }

    @Test
    fun anEntryIsStoredAndASecondOneForTheSameDayReplacesIt() {
        DiaryRealmHelper.saveDiaryEntry(DiaryEntry(submissionDay = day, vas = 2, medicines = listOf(Medicine.TABLETS, Medicine.OTHER)))
        assertEquals(listOf(Medicine.TABLETS, Medicine.OTHER), DiaryRealmHelper.getAllEntries().single().medicines)

        // Saved eight hours later on the same day, this entry replaces the first one, medicines
        // included, instead of adding a row.
        DiaryRealmHelper.saveDiaryEntry(DiaryEntry(submissionDay = day.plusHours(8), vas = 7))
        assertEquals(listOf(day.withTimeAtStartOfDay() to 7), stored())
        assertEquals(emptyList<Medicine>(), DiaryRealmHelper.getAllEntries().single().medicines)

        // A batch save follows the same rule: the entry for day replaces vas 7 with 9, and the
        // next day adds a second row.
        DiaryRealmHelper.saveListOfDiaryEntries(listOf(DiaryEntry(submissionDay = day, vas = 9), DiaryEntry(submissionDay = day.plusDays(1), vas = 1)))
        assertEquals(listOf(day.withTimeAtStartOfDay() to 9, day.plusDays(1).withTimeAtStartOfDay() to 1), stored())
        // Both entries fall in May, on the 3rd and 4th, while the month after has none.
        assertEquals(2, DiaryRealmHelper.getDiaryEntriesForMonth(day).size)
        assertEquals(0, DiaryRealmHelper.getDiaryEntriesForMonth(day.plusMonths(1)).size)
    }

    @Test
    fun deletingRemovesOnlyTheEntryOfThatDay() {
        DiaryRealmHelper.saveDiaryEntry(DiaryEntry(submissionDay = day, vas = 2))
        DiaryRealmHelper.saveDiaryEntry(DiaryEntry(submissionDay = day.minusDays(1), vas = 4))

        // Deleting matches by day, not by time: the 12:30 entry removes the one saved at 09:30.
        DiaryRealmHelper.deleteDiaryEntry(DiaryEntry(submissionDay = day.plusHours(3)))
        assertEquals(listOf(day.minusDays(1).withTimeAtStartOfDay() to 4), stored())

        // A day with no entry leaves the stored row untouched.
        DiaryRealmHelper.deleteDiaryEntry(DiaryEntry(submissionDay = day.plusDays(5)))
        assertEquals(1, stored().size)
    }
}
