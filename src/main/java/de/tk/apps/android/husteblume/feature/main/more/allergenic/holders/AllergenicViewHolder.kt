/*
 * Looks up a row's handle image, name text and switch once, when the holder is built, so the
 * adapter and both subclasses reuse these references on each bind.
 */
package de.tk.apps.android.husteblume.feature.main.more.allergenic.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R

/**
 * ViewHolder class for a single part of the RecyclerView item
 */
open class AllergenicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // references to views
    val handleView: ImageView = itemView.findViewById<View>(R.id.item_recycler_settings_handle) as ImageView
    /**
     * Every row layout given to this holder must contain these three ids with matching view types;
     * a missing id or another view type makes construction throw.
     */
    val textView: TextView = itemView.findViewById<View>(R.id.item_recycler_settings_name) as TextView
    val switchView: SwitchCompat = itemView.findViewById<View>(R.id.item_recycler_settings_switch) as SwitchCompat

}
