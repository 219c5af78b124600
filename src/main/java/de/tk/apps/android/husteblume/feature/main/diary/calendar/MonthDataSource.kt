/*
 * Builds calendar months for paging, twelve per page, counted from the month that holds today.
 * Page 0 starts at the current month, page 1 continues after it and page -1 covers the twelve
 * months before, so the list can scroll both ways. For every month it reads that month's diary
 * entries. It then lays out a flat, Monday-first day list, padded to whole weeks with inactive
 * days from the neighbouring months.
 */
package de.tk.apps.android.husteblume.feature.main.diary.calendar

import androidx.paging.ItemKeyedDataSource
import androidx.paging.PagedList

import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.feature.main.diary.calendar.model.Day
import de.tk.apps.android.husteblume.feature.main.diary.calendar.model.Month

import org.joda.time.DateTime

class MonthDataSource : ItemKeyedDataSource<Long, Month>() {

    private var FIRST_PAGE = 0L
    /**
     * Today is fixed on first use, so every page built by this source agrees on which day is today
     * and where page 0 starts.
     */
    private val currentDate: DateTime by lazy { DateTime.now() }
    private val currentYear: Int by lazy { currentDate.year }
    private val currentMonth: Int by lazy { currentDate.monthOfYear }
    private val currentDay: Int by lazy { currentDate.dayOfMonth }

    companion object {
        private var PAGE_SIZE = 12

        /**
         * Each load asks for twelve months at once; placeholders are off, so only loaded months
         * are in the list.
         */
        fun getConfig(): PagedList.Config {
            return PagedList.Config.Builder()
                    .setEnablePlaceholders(false)
                    .setPageSize(MonthDataSource.PAGE_SIZE)
                    .build()
        }
    }

    override fun loadInitial(params: LoadInitialParams<Long>, callback: LoadInitialCallback<Month>) {
        callback.onResult(getMonthsInPage(params.requestedInitialKey ?: FIRST_PAGE))
    }

    override fun loadAfter(params: LoadParams<Long>, callback: LoadCallback<Month>) {
        callback.onResult(getMonthsInPage(params.key + 1))
    }

    override fun loadBefore(params: LoadParams<Long>, callback: LoadCallback<Month>) {
        callback.onResult(getMonthsInPage(params.key - 1))
    }

    override fun getKey(item: Month): Long {
        return item.getKey()
    }

    private fun getMonthsInPage(page: Long): List<Month> {
        val months = ArrayList<Month>()
        for (monthLoader in 0..MonthDataSource.PAGE_SIZE - 1) {
            // Offset from the current month: page -1 with monthLoader 0 gives -12, one year back.
            val monthNumber = (page * MonthDataSource.PAGE_SIZE + monthLoader)
            with(DateTime(currentYear, currentMonth, 1, 0, 0).plusMonths(monthNumber.toInt())) {
                months.add(Month(monthOfYear, year, calculateDays(this), page))
            }
        }
        return months
    }

    private fun calculateDays(time: DateTime): List<Day> {
        time.let {
            val dbData = DiaryRealmHelper.getDiaryEntriesForMonth(time).let {
                DiaryRealmHelper.formatListOfEntriesToMap(it)
            }
            val days = ArrayList<Day>()

            // fill the first week with the trailing days of the previous month
            val monthStartsWith = time.dayOfWeek
            // Joda's dayOfWeek runs from 1 for Monday to 7 for Sunday. A month starting on a
            // Wednesday (3) gets two padding days, which for a 31-day previous month are 30 and
            // 31.
            if (monthStartsWith > 1) {
                val currentMonthOffset = monthStartsWith - 1
                val daysInLastMonth = time.minusMonths(1).dayOfMonth().maximumValue
                for (dayFirstMonth in 1..currentMonthOffset) {
                    days.add(Day(daysInLastMonth - currentMonthOffset + dayFirstMonth, false, null, false))
                }
            }

            val daysInMonth = time.dayOfMonth().maximumValue
            for (day in 1..daysInMonth) {
               days.add(Day(day, true, dbData[day], isToday(time.year, time.monthOfYear, day)))
            }

            // fill the last week with the leading days of the next month
            val missingDays = 7 - (days.size % 7)
            if (missingDays in 1..6) {
                for (day in 1..missingDays) {
                    days.add(Day(day, false, null, false))
                }
            }

            return days
        }
    }

    private fun isToday(year: Int, month: Int, day: Int): Boolean {
        return year == currentYear && month == currentMonth && day == currentDay
    }

}
