/*
 * Shows the name of each AllergenBasic item in a spinner, both in the closed spinner and in its
 * dropdown list. The constructor starts the adapter with an empty item list. Each view method
 * inflates a row only when no recycled view is passed, and stores a holder in that row's tag. On
 * later calls it reads the holder back from the tag instead of searching the row again. The closed
 * view uses the replaceable spinnerLayout, while the dropdown always uses its own fixed layout.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic

/**
 * Allergen Spinner Adapter.
 *
 * @param context Context
 * @param spinnerLayout Int
 * @constructor
 */
class AllergenSpinnerAdapter(
    context: Context,
    var spinnerLayout: Int = R.layout.spinner_item_allergen
) : ArrayAdapter<AllergenBasic>(context, 0) {

    /**
     * Returns View for DropDown.
     *
     * @param position Int
     * @param convertView View?
     * @param parent ViewGroup
     * @return View
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        val view = convertView ?: LayoutInflater.from(context).inflate(
            R.layout.spinner_dropdown_item_allergen,
            parent,
            false
        ).also { newView ->
            newView.tag = DropdownViewHolder().apply {
                // The dropdown layout's root view is cast straight to TextView, so that layout
                // must have a TextView as its root.
                allergenName = newView as TextView
            }
        }

        // A recycled view must carry the DropdownViewHolder tag set above, or this cast throws.
        val holder = (view.tag as DropdownViewHolder)
        val item = getItem(position)

        // If getItem returns null, the text is set to null and the row shows no name.
        holder.allergenName?.text = item?.name

        return view
    }

    /**
     * Returns View.
     *
     * @param position Int
     * @param convertView View?
     * @param parent ViewGroup
     * @return View
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(spinnerLayout, parent, false).also { newView ->
            newView.tag = ViewHolder().apply {
                // If spinnerLayout has no view with this id, the field stays null and no name is
                // shown.
                allergenName = newView.findViewById(R.id.spinner_item_allergen_name)
            }
        }

        val holder = (view.tag as ViewHolder)
        val item = getItem(position)
        holder.allergenName?.text = item?.name

        return view
    }

    /**
     * ViewHolder.
     *
     */
    class ViewHolder {
        var allergenName: TextView? = null
    }

    /**
     * Dropdown ViewHolder.
     *
     */
    class DropdownViewHolder {
        var allergenName: TextView? = null
    }
}
