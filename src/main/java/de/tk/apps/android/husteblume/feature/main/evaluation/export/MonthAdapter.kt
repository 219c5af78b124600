/*
 * Fills a spinner with month DateTimes, shown as text formatted by DatePattern.Month in the German
 * locale; the closed spinner and its dropdown rows use separate layouts.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.export

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.utility.DatePattern

import java.util.Locale

import org.joda.time.DateTime

class MonthAdapter(context: Context, months: MutableList<DateTime>) : ArrayAdapter<DateTime>(context, R.layout.spinner_item_months, months) {


    /**
     * Reuses convertView when offered; text is set only if the row's root is a TextView, and a
     * null item yields null text.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.spinner_dropdown_item_months, parent, false)
        if (view is TextView)
            view.text = getItem(position)?.toString(DatePattern.Month.pattern, Locale.GERMANY)
        return view
    }

    /**
     * Inflates a new view on every call, ignoring convertView; if month_currrent_month is absent
     * the view comes back without text.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val view = LayoutInflater.from(context).inflate(R.layout.spinner_item_months, parent, false)
        view.findViewById<TextView>(R.id.month_currrent_month)
            ?.text = item?.toString(DatePattern.Month.pattern, Locale.GERMANY)
        return view
    }
}
