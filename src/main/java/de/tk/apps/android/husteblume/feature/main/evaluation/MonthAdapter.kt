/*
 * Renders DateTime months for a spinner. The closed spinner shows month and year in two TextViews
 * of one row, and each drop-down entry is one TextView with the month-year pattern. Items come
 * from the ArrayAdapter's own list.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility
import org.joda.time.DateTime

/**
 * The context is asserted non-null here, so passing null throws at construction.
 */
class MonthAdapter(context: Context?) : ArrayAdapter<DateTime>(context!!, 0) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        val monthEntry: DateTime? = getItem(position)

        val convertedView = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_item_months, parent, false) as TextView

        monthEntry?.let {
            convertedView.text = DateUtility.formatDateToString(it, DatePattern.MonthYear)
        }

        return convertedView

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var view = convertView
        val holder: ViewHolder

        // On first use the row is inflated and its two TextViews are cached in a ViewHolder stored
        // as the view's tag, so recycled rows skip the lookups. A recycled convertView must carry
        // that tag or the cast below fails.
        if (convertView == null) {

            view = LayoutInflater.from(context).inflate(R.layout.spinner_item_evaluation_month, parent, false) as View

            holder = ViewHolder().apply {
                month = view.findViewById(R.id.spinner_item_month_name)
                year = view.findViewById(R.id.spinner_item_month_year)
            }.also {
                view.tag = it
            }

        } else {
            holder = convertView.tag as ViewHolder
        }

        val monthEntry: DateTime? = getItem(position)

        monthEntry?.let {
            holder.month?.text = DateUtility.formatDateToString(it, DatePattern.Month)
        }

        monthEntry?.let {
            // The leading space separates the year from the month text shown in the other
            // TextView.
            holder.year?.text = " ${DateUtility.formatDateToString(it, DatePattern.Year)}"
        }

        return view!!

    }

    class ViewHolder {

        var month: TextView? = null
        var year: TextView? = null

    }

}
