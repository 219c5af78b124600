/*
 * Renders DateTime entries as years for a spinner, in both the closed spinner row and each
 * drop-down entry, using the Year pattern. It reuses the month layouts, so the year lands in the
 * TextView with the month-name id.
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

class YearAdapter(context: Context) : ArrayAdapter<DateTime>(context, 0) {


    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        val monthEntry: DateTime? = getItem(position)

        val convertedView = LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_item_months, parent, false) as TextView

        monthEntry?.let {
            convertedView.text = DateUtility.formatDateToString(it, DatePattern.Year)
        }

        return convertedView

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var view = convertView
        val holder: ViewHolder

        if (convertView == null) {

            // On first use the row is inflated and its TextView is cached in a ViewHolder kept as
            // the view's tag. Recycled rows read the holder back, so convertView must be a view
            // this adapter created.
            view = LayoutInflater.from(context).inflate(R.layout.spinner_item_evaluation_month, parent, false) as View

            holder = ViewHolder().apply {
                year = view.findViewById(R.id.spinner_item_month_name)
            }.also {
                view.tag = it
            }

        } else {
            holder = convertView.tag as ViewHolder
        }

        val monthEntry: DateTime? = getItem(position)

        // A null item leaves the recycled row's old text unchanged.
        monthEntry?.let {
            holder.year?.text = DateUtility.formatDateToString(it, DatePattern.Year)
        }

        return view!!

    }

    class ViewHolder {

        var year: TextView? = null

    }

}
