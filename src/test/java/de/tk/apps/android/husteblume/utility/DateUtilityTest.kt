/*
 * Checks the date helpers that cut the diary into Monday-to-Sunday weeks and calendar months, both
 * alone and on entries stored in Realm. A month's weeks run from the Monday on or before its first
 * day to the Sunday on or after its last, so the edge weeks reach into the neighbouring months.
 * The month filters keep only days inside the month. clearDiary empties the diary table before
 * each test so entries saved by one test don't leak into the next. The current-week test pins
 * Joda's clock and restores it in a finally block.
 */
package de.tk.apps.android.husteblume.utility

import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.model.DiaryDB
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.VideoItem
import de.tk.apps.android.husteblume.model.Week
import io.realm.Realm
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The week and month bounds the weekly and monthly evaluations cut the diary by. */
@RunWith(RobolectricTestRunner::class)
class DateUtilityTest {

    /**
     * The month list is zero-based, so index 11 is December.
     */
    private val december = DateUtility.getListOfMonthsForYear(2026)[11]

    private fun day(month: Int, day: Int, year: Int = 2026) = DateTime(year, month, day, 0, 0)

    @Before
    fun clearDiary() = Realm.getDefaultInstance().run {
        beginTransaction()
        delete(DiaryDB::class.java)
        commitTransaction()
        close()
    }

    @Test
    fun weeksOfAMonthRunMondayToSundayAcrossItsFirstAndLastDay() {
        // There are five weeks. December starts on a Tuesday, so the first week begins the Monday
        // before it. It ends on a Thursday, so the last week runs to the following Sunday in
        // January.
        val weeks = DateUtility.createListOfWeeksForMonth(december).map { it.start.toLocalDate().toString() to it.end.toLocalDate().toString() }
        assertEquals(listOf("2026-11-30" to "2026-12-06", "2026-12-07" to "2026-12-13", "2026-12-14" to "2026-12-20",
                "2026-12-21" to "2026-12-27", "2026-12-28" to "2027-01-03"), weeks)

        // February 2027 starts on a Monday and ends on a Sunday: four whole weeks, none outside.
        val february = DateUtility.createListOfWeeksForMonth(DateUtility.getListOfMonthsForYear(2027)[1])
        assertEquals(listOf("2027-02-01", "2027-02-28"), listOf(february.first().start, february.last().end).map { it.toLocalDate().toString() })
        assertEquals(4, february.size)
        // A common February has 28 days and a leap-year one 29. This is checked once through the
        // day count and once through the size of the day list.
        assertEquals(listOf(28, 29), listOf(DateUtility.getNumberOfDaysInMonth(day(2, 10, 2027)), DateUtility.getListOfDaysForMonth(day(2, 10, 2028)).size))
    }

    @Test
    fun storedEntriesFallIntoTheWeekAndTheMonthOfTheirDay() {
        // Five days are saved: the Sunday just before the first week, that week's Monday and
        // Sunday, the next Monday, and the Monday just after the last week. Each week bound is
        // therefore hit from both sides.
        DiaryRealmHelper.saveListOfDiaryEntries(listOf(day(11, 29), day(11, 30), day(12, 6), day(12, 7), day(1, 4, 2027)).map { DiaryEntry(submissionDay = it) })
        val weeks = DateUtility.createListOfWeeksForMonth(december)

        val loaded = DiaryRealmHelper.getEntriesForTimespan(weeks.first().start, weeks.last().end)
        val firstWeek = DiaryUtility.filterDiaryEntriesForWeek(loaded, weeks.first())
        // Both the Monday start and the Sunday end of the first week are kept, so both bounds are
        // inclusive, while the Sunday before it is left out.
        assertEquals(listOf(day(11, 30), day(12, 6)), firstWeek.map { it.submissionDay })
        // The Realm query result is sorted by time before comparing. Both month results drop the
        // November Monday that the first week contains.
        assertEquals(listOf(day(12, 6), day(12, 7)), DiaryRealmHelper.getDiaryEntriesForMonth(december).map { it.submissionDay }.sortedBy { it!!.millis })
        assertEquals(listOf(day(12, 6), day(12, 7)), DateUtility.getDiaryEntriesForMonth(loaded, december).map { it.submissionDay })
    }

    @Test
    fun theCurrentWeekIsFoundAlsoOnTheMorningOfItsMonday() {
        // The clock is fixed to 9:00 on the Monday that opens the third week. That week starts at
        // midnight, so the lookup must treat a later time on that day as inside it. The result is
        // that week, not the November week passed as the second argument.
        DateTimeUtils.setCurrentMillisFixed(DateTime(2026, 12, 14, 9, 0).millis)
        try {
            val weeks = DateUtility.createListOfWeeksForMonth(december)
            assertEquals(weeks[2], DateUtility.findWeekForCurrentDay(weeks, Week(day(11, 2), day(11, 8))))
        } finally {
            // The fixed time is global to Joda, so it is restored even when the assertion fails;
            // otherwise it would leak into later tests.
            DateTimeUtils.setCurrentMillisSystem()
        }
    }

    @Test
    fun videosAreSortedNewestFirstAlsoWhenMadeInTheAfternoon() {
        // Only the created string matters here; the other arguments are zero or empty.
        fun video(created: String) = VideoItem(0, 0, created, created, "", "")
        // The newer video, made at 14:00, must come first.
        assertEquals(listOf("2020-05-01T14:00:00Z", "2020-04-01T10:00:00Z"),
                DateUtility.sortVideoListByDate(listOf(video("2020-04-01T10:00:00Z"), video("2020-05-01T14:00:00Z"))).map { it.created })
    }
}
