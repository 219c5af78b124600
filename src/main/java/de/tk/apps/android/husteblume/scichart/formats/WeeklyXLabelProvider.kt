/*
 * Labels x values with localized weekday names from WeekDays, shifted by one so that 1.0 maps to
 * the first enum entry, for both ticks and cursor.
 */
package de.tk.apps.android.husteblume.scichart.formats

import android.content.Context

import com.scichart.charting.numerics.labelProviders.NumericLabelProvider

import de.tk.apps.android.husteblume.scichart.weekly.WeekDays

class WeeklyXLabelProvider(val context: Context) : NumericLabelProvider() {

    override fun formatLabel(dataValue: Comparable<*>): StringBuffer {
        val value = dataValue as Double
        return retrieveCorrectLabel(value)
    }

    override fun formatCursorLabel(dataValue: Comparable<*>): StringBuffer {
        val value = dataValue as Double
        return retrieveCorrectLabel(value)
    }

    /**
     * The minus one makes positions one-based: 1.0 becomes index 0, while 0.0 becomes -1, which
     * getOrNull turns into null and so a single space. Entries with a weekDayLabelId of -1 also
     * give a space.
     */
    private fun retrieveCorrectLabel(number: Double): StringBuffer {
        val dayOfWeek = WeekDays.values().getOrNull(number.toInt() - 1)
        return when {
            dayOfWeek != null && dayOfWeek.weekDayLabelId != -1 -> {
                StringBuffer(context.getString(dayOfWeek.weekDayLabelId))
            }
            else -> {
                StringBuffer(" ")
            }
        }
    }
}
