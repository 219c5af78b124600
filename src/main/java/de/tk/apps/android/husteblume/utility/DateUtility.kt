/*
 * Parses, formats and compares Joda-Time dates, and builds the lists of years, months, weeks and
 * days that calendar-style selection uses. It also filters diary entries by month and sorts video
 * items by their parsed creation date. The object holds no mutable state, so calls can come in any
 * order. Weeks run Monday to Sunday through Joda's ISO day-of-week range. Generated month and day
 * values are set to 12:00 through the defaults below. createListOfWeeksForMonth produces the list
 * that findWeekForCurrentDay searches.
 */
package de.tk.apps.android.husteblume.utility

import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.VideoItem
import de.tk.apps.android.husteblume.model.Week
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

object DateUtility {

    /**
     * Fixed day, hour and minute used when building month and day values, so a month is
     * represented by its first day at 12:00.
     */
    private const val DEFAULT_MINUTES = 0
    private val DEFAULT_DAY_OF_MONTH = 1
    private val DEFAULT_HOUR_OF_DAY = 12
    val DEFAULT_YEARS_TO_GET = 1

    // Parsed dates are converted into the device's default timezone; unparsable input yields null
    fun createPatternedDateFromString(dateString: String?, pattern: DatePattern): DateTime? {
        var dateTime: DateTime?
        try {
            // Any exception from building the formatter or parsing is caught below.
            dateTime = DateTimeFormat.forPattern(pattern.pattern).parseDateTime(dateString).toDateTime(DateTimeZone.getDefault())
        } catch (e: Exception) {
            dateTime = null
        }
        return dateTime
    }

    /**
     * A null date gives null.
     */
    fun formatDateToString(date: DateTime?, datePattern: DatePattern): String? {
        val formatter = DateTimeFormat.forPattern(datePattern.pattern)
        return date?.toString(formatter)
    }

    fun isToday(date: DateTime): Boolean {
        return areDatesEqual(DateTime.now(), date)
    }

    /**
     * Yields the month's length from the date's own chronology, e.g. 30 for any April date or 29
     * for February in a leap year; null gives 0.
     */
    fun getNumberOfDaysInMonth(dateTime: DateTime?) : Int {
        if (dateTime == null)
            return 0
        return dateTime.dayOfMonth().getMaximumValue()
    }

    fun formatWeekString(week: Week): String {
        val startString = DateUtility.formatDateToString(week.start, DatePattern.Day)
        val endString = DateUtility.formatDateToString(week.end, DatePattern.Day)
        return startString + " - " + endString
    }

    /**
     * Compares calendar fields in each value's own zone and ignores time of day; a null on either
     * side, including both, counts as not equal.
     */
    fun areDatesEqual(firstDate: DateTime?, secondDate: DateTime?): Boolean {
        if (firstDate == null || secondDate == null) {
            return false;
        }
        return firstDate.year == secondDate.year &&
                firstDate.monthOfYear == secondDate.monthOfYear &&
                firstDate.dayOfMonth == secondDate.dayOfMonth
    }

    fun getListOfMonthsForYear(year: Int): List<DateTime> {
        val monthRange = (1..12)
        val listOfMonths = ArrayList<DateTime>()
        // Each month is built on day 1 at 12:00; an out-of-range year makes the DateTime
        // constructor throw.
        return monthRange.mapTo(listOfMonths) { DateTime(year, it, DEFAULT_DAY_OF_MONTH, DEFAULT_HOUR_OF_DAY, DEFAULT_MINUTES) }
    }

    fun getListOfDaysForMonth(month: DateTime): List<DateTime> {
        val listOfDays = ArrayList<DateTime>()
        val numberOfDays = month.dayOfMonth()
        // Covers 1 to the month's length, e.g. 28 entries for February outside a leap year.
        for (i in numberOfDays.getMinimumValue()..numberOfDays.getMaximumValue()){
            listOfDays.add(DateTime(month.year, month.monthOfYear, i, DEFAULT_HOUR_OF_DAY, DEFAULT_MINUTES))
        }
        return listOfDays
    }

    fun getListOfDaysForWeek(week: Week): List<DateTime> {
        val listOfDays = ArrayList<DateTime>()
        val weekDays = week.start.dayOfWeek()
        var date = week.start

        // Runs seven times over the ISO range 1..7 and steps one day from week.start, whatever
        // weekday that is.
        for (i in weekDays.getMinimumValue()..weekDays.getMaximumValue()){
            listOfDays.add(date)
            date = date.plusDays(1)
        }
        return listOfDays
    }

    /**
     * The day must exist in the target year; the DateTime constructor rejects, for example, 29
     * February for a non-leap year.
     */
    fun findCurrentMonthWithinYear(selectedMonth: DateTime, selectedYear: DateTime): DateTime {
        if (selectedMonth.year != selectedYear.year) {
            return DateTime(selectedYear.year, selectedMonth.monthOfYear, selectedMonth.dayOfMonth, selectedMonth.hourOfDay, selectedMonth.minuteOfHour)
        }
        return selectedMonth
    }

    /**
     * When the month or year of dateToCheck differs from the selection, it returns now if now lies
     * in that month, else day 1 of that month with dateToCheck's time; otherwise the selection is
     * kept.
     */
    fun findCurrentDayWithinMonthAndYear(dateToCheck: DateTime, currentlySelected: DateTime): DateTime {
        val now = DateTime.now()
        if (currentlySelected.monthOfYear != dateToCheck.monthOfYear ||
                currentlySelected.year != dateToCheck.year) {
            if (now.monthOfYear == dateToCheck.monthOfYear &&
                    now.year == dateToCheck.year) {
                return now
            } else {
                return dateToCheck.dayOfMonth().withMinimumValue();
            }
        }
        return currentlySelected;
    }

    fun createListOfWeeksForMonth(month: DateTime): List<Week> {
        val start = month.dayOfMonth().withMinimumValue()
        val end = month.dayOfMonth().withMaximumValue()

        // If the month begins on a Wednesday, the first week starts on the Monday two days
        // earlier, in the previous month.
        var currentWeekStart = start.dayOfWeek().withMinimumValue()
        // Despite its name, this holds the Sunday that closes the week containing the month's last
        // day.
        val lastWeekStart = end.dayOfWeek().withMaximumValue()

        val listOfWeeks = ArrayList<Week>()

        // Collect every full week that overlaps the month
        while (!currentWeekStart.dayOfWeek().withMaximumValue().isAfter(lastWeekStart)) {

            val weekStart = currentWeekStart.dayOfWeek().withMinimumValue()
            val weekEnd = currentWeekStart.dayOfWeek().withMaximumValue()
            listOfWeeks.add(Week(weekStart, weekEnd))

            currentWeekStart = currentWeekStart.plusWeeks(1)
        }

        return listOfWeeks
    }

    fun findWeekForCurrentDay(listOfWeeks: List<Week>, currentlySelected: Week): Week {

        // An exact day-level match on both start and end keeps the existing selection.
        listOfWeeks.firstOrNull { areDatesEqual(currentlySelected.start, it.start) && areDatesEqual(currentlySelected.end, it.end) }?.let {
            return it
        }

        val today = DateTime.now()
        // Compares calendar days only, with both the start and end days included. If no week
        // matches, the first week is returned.
        listOfWeeks.firstOrNull { !today.toLocalDate().isBefore(it.start.toLocalDate()) && !today.toLocalDate().isAfter(it.end.toLocalDate()) }?.let {
            return it
        }

        // Throws NoSuchElementException when the list is empty.
        return listOfWeeks.first();
    }

    /**
     * Both ends keep the current time of day.
     */
    fun getCurrentWeek(): Week {
        val today = DateTime.now()
        val start = today.dayOfWeek().withMinimumValue()
        val end = today.dayOfWeek().withMaximumValue()
        return Week(start, end)
    }

    /**
     * Returns now and then the same moment in each earlier year, newest first, e.g. 3 gives this
     * year and the two before; zero or less gives an empty list.
     */
    fun getLastYears(numberOfYears: Int): List<DateTime> {
        var currentYear = DateTime.now()
        val listOfYears = ArrayList<DateTime>()
        for (i in 0 until numberOfYears) {
            listOfYears.add(currentYear)
            currentYear = currentYear.minusYears(1)
        }
        return listOfYears
    }

    fun getListOfYearsFromDiaryEntries(listOfDiaryEntries: List<DiaryEntry>): List<DateTime>{
        val listOfYears = ArrayList<DateTime>()
        // The current year is always present, even with no entries.
        listOfYears.add(DateTime.now())

        listOfDiaryEntries.forEach { it.submissionDay?.let {
            // Only the first entry seen for each year is kept.
            if (listOfYears.none { date -> date.year == it.year }){
                listOfYears.add(it)
            }
        } }

        if (listOfYears.size > 1) {
            listOfYears.sortByDescending { it.year }
        }

        return listOfYears
    }

    fun getDiaryEntriesForMonth(listOfDiaryEntries: List<DiaryEntry>, month: DateTime) : List<DiaryEntry> {
        // Entries with no submissionDay are left out.
        return listOfDiaryEntries.filter { it.submissionDay?.let {
            it.year == month.year && it.monthOfYear == month.monthOfYear
        } ?: false }
    }

    fun isVisualisationDataStillValid(dateRetrieved: DateTime?): Boolean {
        if (dateRetrieved == null) {
            return false
        }
        // Strict comparison: data exactly one hour old is already invalid.
        return dateRetrieved.isAfter(DateTime.now().minusHours(1))
    }

    fun getLast5Days(): List<DateTime> {
        var currentDay = DateTime.now()
        // Five values, today first, then the four previous days at the same time.
        val listOfDates = mutableListOf(currentDay)
        for (i in 0..3) {
            currentDay = currentDay.minusDays(1)
            listOfDates.add(currentDay)
        }
        return listOfDates
    }

    fun sortVideoListByDate(videoItems: List<VideoItem>): List<VideoItem> {
        // Newest first; items whose created string fails to parse get a null key, which sorts
        // after every parsed date.
        return videoItems.sortedByDescending { videoItem -> createPatternedDateFromString(videoItem.created, DatePattern.ServerFormatVideos)?.millis  }
    }
}
