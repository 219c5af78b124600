/*
 * Turns numeric x values into day-of-month labels such as "6." for both axis ticks and the cursor,
 * and the export flag decides which values get a label.
 */
package de.tk.apps.android.husteblume.scichart.formats

import android.content.Context

import com.scichart.charting.numerics.labelProviders.NumericLabelProvider

class MonthlyXLabelProvider(val context: Context, val isExport: Boolean) : NumericLabelProvider() {

    override fun formatLabel(dataValue: Comparable<*>): StringBuffer {
        val value = dataValue as Double
        return retrieveCorrectLabel(value, isExport)
    }

    override fun formatCursorLabel(dataValue: Comparable<*>): StringBuffer {
        val value = dataValue as Double
        return retrieveCorrectLabel(value, isExport)
    }

    /**
     * In export mode every value up to 31 is labelled with its truncated whole part, so 7.9 gives
     * "7.". Otherwise only 1, 6, 11, 16, 21, 26 and 31 are labelled, so 7.0 gives a single space.
     */
    private fun retrieveCorrectLabel(number: Double, isExport: Boolean): StringBuffer {
        return if (isExport) {
            var label: StringBuffer = StringBuffer(" ")
            if (number <= 31) {
                label = StringBuffer("${number.toInt()}.")
            }
            label
        } else {
            var label: StringBuffer = StringBuffer(" ")
            if (number == 1.0 || number == 6.0 || number == 11.0 || number == 16.0 || number == 21.0 || number == 26.0 || number == 31.0) {
                label = StringBuffer("${number.toInt()}.")
            }
            label
        }
    }
}
