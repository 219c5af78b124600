/*
 * Turns values on the organ-exposure y axis into localized labels by indexing OrganExposureLevels
 * with the truncated value, and ticks and cursor share the same lookup.
 */
package de.tk.apps.android.husteblume.scichart.formats

import android.content.Context

import com.scichart.charting.numerics.labelProviders.NumericLabelProvider

import de.tk.apps.android.husteblume.scichart.model.OrganExposureLevels

class SciChartOrganLabelProvider(val context: Context) : NumericLabelProvider() {

    override fun formatLabel(dataValue: Comparable<*>): StringBuffer {
        val value = dataValue as Double
        return retrieveCorrectLabel(value)
    }

    override fun formatCursorLabel(dataValue: Comparable<*>): StringBuffer {
        val value = dataValue as Double
        return retrieveCorrectLabel(value)
    }

    /**
     * A single space is returned when the index falls outside the enum, hits NOT_USED or has a
     * labelId of -1, so those positions show no text.
     */
    private fun retrieveCorrectLabel(number: Double): StringBuffer {
        val organLabel = OrganExposureLevels.values().getOrNull(number.toInt())
        return if (organLabel != null && organLabel != OrganExposureLevels.NOT_USED && organLabel.labelId != -1) {
            StringBuffer(context.getString(organLabel.labelId))
        } else {
            StringBuffer(" ")
        }
    }
}
