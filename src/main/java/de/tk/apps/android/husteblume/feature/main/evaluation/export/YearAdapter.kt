/*
 * Spinner adapter for year DateTimes, formatted with DatePattern.Year in the German locale and
 * holding a caller-supplied YearSelectionListener as a public property; dropdown rows share the
 * month dropdown layout, while the closed view inflates spinner_item_years rather than the layout
 * passed to the superclass.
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

class YearAdapter(
    context: Context, years: List<DateTime>,
    val listener: YearSelectionListener
) :
    ArrayAdapter<DateTime>(context, R.layout.spinner_item_months, years) {

    /**
     * Receives the chosen year as a DateTime.
     */
    interface YearSelectionListener {
        fun onYearSelected(yearDateTime: DateTime)
    }


    /**
     * The text is written only when the root view is a TextView; view is non-null by the end
     * because it is either convertView or freshly inflated, so the final !! does not throw.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) view =
            LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_item_months, parent, false)
        if (view is TextView)
            view.text = getItem(position)?.toString(DatePattern.Year.pattern, Locale.GERMANY)
        return view!!
    }

    /**
     * Always inflates fresh; the year goes into spinner_item_year_name and stays unset if that id
     * is missing.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val view = LayoutInflater.from(context).inflate(R.layout.spinner_item_years, parent, false)
        view.findViewById<TextView>(R.id.spinner_item_year_name)
            ?.text = item?.toString(DatePattern.Year.pattern, Locale.GERMANY)
        return view
    }
}
