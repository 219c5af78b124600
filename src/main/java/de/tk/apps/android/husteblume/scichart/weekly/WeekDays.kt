/*
 * Maps each weekday to its chart label string resource and its ISO day number (Monday 1 to Sunday
 * 7), and finds the entry for a Joda date.
 */
package de.tk.apps.android.husteblume.scichart.weekly

import de.tk.apps.android.husteblume.R
import org.joda.time.DateTime

enum class WeekDays(val weekDayLabelId: Int, val dayOfWeek: Int) {
    MONDAY(R.string.chart_label_monday, 1),
    TUESDAY(R.string.chart_label_tuesday, 2),
    WEDNESDAY(R.string.chart_label_wednesday, 3),
    THURSDAY(R.string.chart_label_thursday, 4),
    FRIDAY(R.string.chart_label_friday, 5),
    SATURDAY(R.string.chart_label_saturday, 6),
    SUNDAY(R.string.chart_label_sunday, 7);

    companion object {
        /**
         * Returns null for a null date; otherwise compares day numbers, so a Wednesday date
         * (dayOfWeek 3) gives WEDNESDAY.
         */
        fun getWeekdayForSubmissionDay(submissionDay: DateTime?): WeekDays? {
            for (weekDay in values()) submissionDay?.let {
                if (submissionDay.dayOfWeek == weekDay.dayOfWeek) {
                    return weekDay
                }
            }
            return null
        }
    }
}
