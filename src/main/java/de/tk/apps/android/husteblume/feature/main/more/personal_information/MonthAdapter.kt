/*
 * Supplies month names to a spinner by inflating spinner_item_months and writing each month into
 * its TextView; the fragment sets a separate dropdown layout.
 */
package de.tk.apps.android.husteblume.feature.main.more.personal_information

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import de.tk.apps.android.husteblume.R

class MonthAdapter(context: Context, months: List<String>): ArrayAdapter<String>(context, R.layout.spinner_item_months, months) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val value = getItem(position)

        // Inflate layout to reach TextView instance
        val view = LayoutInflater.from(context)
            .inflate(R.layout.spinner_item_months, parent, false)
        // If the layout has no such TextView, the view is returned without text.
        view.findViewById<TextView>(R.id.month_currrent_month)?.text = value
        // Return inflated view
        return view
    }
}
