/*
 * Maps numeric x values to localized labels by using the truncated value as an index into
 * DailyOrganLabels, for both ticks and cursor.
 */
package de.tk.apps.android.husteblume.scichart.formats

import android.content.Context

import com.scichart.charting.numerics.labelProviders.NumericLabelProvider

import de.tk.apps.android.husteblume.scichart.model.DailyOrganLabels

class SciChartDailyXLabelProvider(val context: Context) : NumericLabelProvider() {

    override fun formatLabel(dataValue: Comparable<*>): StringBuffer {
        val value = dataValue as Double
        return retrieveCorrectLabel(value)
    }

    override fun formatCursorLabel(dataValue: Comparable<*>): StringBuffer {
        val value = dataValue as Double
        return retrieveCorrectLabel(value)
    }

    /**
     * An index outside the enum, or an entry whose labelId is -1, yields a single space instead of
     * a resource lookup. For example, 2.6 truncates to index 2.
     */
    private fun retrieveCorrectLabel(number: Double): StringBuffer {
        val dailyLabel: DailyOrganLabels? = DailyOrganLabels.values().getOrNull(number.toInt())
        return if (dailyLabel != null && dailyLabel.labelId != -1) {
            StringBuffer(context.getString(dailyLabel.labelId))
        } else {
            StringBuffer(" ")
        }
    }
}
