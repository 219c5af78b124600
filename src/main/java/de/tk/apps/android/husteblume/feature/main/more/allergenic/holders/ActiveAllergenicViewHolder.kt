/*
 * Highlights an allergen row with the app's background color while it is selected and clears that
 * highlight again, adding the selection callbacks of ActiveAllergenicViewHolderHelper to the
 * shared row holder.
 */
package de.tk.apps.android.husteblume.feature.main.more.allergenic.holders

import android.view.View

import androidx.core.content.ContextCompat

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.more.allergenic.ActiveAllergenicViewHolderHelper

class ActiveAllergenicViewHolder(itemView: View) : AllergenicViewHolder(itemView),
    ActiveAllergenicViewHolderHelper {

    override fun onItemSelected() {
        itemView.setBackgroundColor(
            ContextCompat.getColor(
                itemView.context, R.color.background
            )
        )
    }

    override fun onItemClear() {
        // Color 0 is fully transparent, so a cleared row shows what lies behind it rather than a
        // set color.
        itemView.setBackgroundColor(0)
    }
}
