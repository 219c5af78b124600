/*
 * Groups the Day cells of one month with its month, year and a paging key. The week count is
 * derived from the number of cells, and equality and hashing compare all five values.
 */
package de.tk.apps.android.husteblume.feature.main.diary.calendar.model

class Month(val month: Int, val year: Int, val days: List<Day>, private val calendarPage: Long) {
    val weekCount: Int

    init {
        // Integer division, so 35 cells give 5 weeks and 42 give 6. A partial trailing week is
        // dropped, so 38 cells still give 5.
        this.weekCount = days.size / 7
    }

    /**
     * Exposes the private calendarPage value, which equals and hashCode also compare.
     */
    fun getKey(): Long {
        return this.calendarPage
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is Month) return false

        if (month != o.month) return false
        if (year != o.year) return false
        if (days != o.days) return false
        if (calendarPage != o.calendarPage) return false
        return if (weekCount != o.weekCount) false else true

    }

    override fun hashCode(): Int {
        var result = month
        result = 31 * result + year
        result = 31 * result + days.hashCode()
        result = 31 * result + calendarPage.hashCode()
        result = 31 * result + weekCount
        return result
    }
}
