/*
 * Turns values on the pollen-exposure y axis into localized labels by indexing
 * PollenExposureLevels with the truncated value, for both ticks and cursor.
 */
package de.tk.apps.android.husteblume.scichart.formats

import android.content.Context

import com.scichart.charting.numerics.labelProviders.NumericLabelProvider

import de.tk.apps.android.husteblume.scichart.model.PollenExposureLevels

class SciChartPollenLabelProvider(val context: Context) : NumericLabelProvider() {

    override fun formatLabel(dataValue: Comparable<*>): StringBuffer {
        val value = dataValue as Double
        return retrieveCorrectLabel(value)
    }

    override fun formatCursorLabel(dataValue: Comparable<*>): StringBuffer {
        val value = dataValue as Double
        return retrieveCorrectLabel(value)
    }

    /**
     * There is no NOT_USED or -1 check here, so every index inside PollenExposureLevels goes to
     * getString. Indexes outside it give a single space.
     */
    private fun retrieveCorrectLabel(number: Double): StringBuffer {
        val pollenLabel = PollenExposureLevels.values().getOrNull(number.toInt())
        return if (pollenLabel != null) {
            StringBuffer(context.getString(pollenLabel.labelId))
        } else {
            StringBuffer(" ")
        }
    }
}
