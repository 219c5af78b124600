/*
 * Exposes the item's root view as a headline TextView.
 */
package de.tk.apps.android.husteblume.adapter.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class HeadlineHolder(view: View): RecyclerView.ViewHolder(view) {

    /**
     * Fails with ClassCastException if the item view is not itself a TextView.
     */
    val headline: TextView = view as TextView
}
