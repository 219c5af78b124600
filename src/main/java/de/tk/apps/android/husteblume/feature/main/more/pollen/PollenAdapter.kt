/*
 * Shows one row per AllergenThreshold in a RecyclerView and reports slider changes to a Listener
 * along with the allergen and row position. Each row's root view is cast to SwitchView. On bind,
 * the SwitchView listener is cleared first. The holder then fills the text, switch, slider and
 * fade-in container from the allergen. Only after that is a new listener attached, capturing that
 * allergen and position.
 */
package de.tk.apps.android.husteblume.feature.main.more.pollen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.model.AllergenThreshold

class PollenAdapter(val context: Context?, val allergenList: List<AllergenThreshold>, private val switchListener: Listener) : RecyclerView.Adapter<PollenAdapter.PollenViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PollenViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pollen, parent, false)
        return PollenViewHolder(view)
    }

    override fun getItemCount() = allergenList.size

    override fun onBindViewHolder(holder: PollenViewHolder, position: Int) {
        val allergen = getItem(position)
        // The item_pollen layout's root must be a SwitchView, or this cast throws
        // ClassCastException.
        val viewHolder = holder.itemView as SwitchView
        // A recycled view still holds the previous row's listener, which captured another allergen
        // and position. Clearing it keeps that listener detached while the view is refilled.
        viewHolder.setSwitchViewListener(null)

        holder.bind(allergen)
        viewHolder.setSwitchViewListener(object : SwitchView.SwitchViewListener {
            override fun onThresholdChanged(threshold: Int) {
                switchListener.onThresholdChanged(allergen, threshold, position)
            }
        })
    }

    fun getItem(position: Int) = allergenList[position]

    class PollenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(allergen: AllergenThreshold) {
            itemView.findViewById<TextView>(R.id.pollen_allergen_text).text = allergen.name
            // A threshold of 0 means off, so the switch is unchecked and the slider container is
            // hidden. Any value above 0 turns the switch on and shows the slider.
            val showSlider = allergen.threshold > 0
            if (showSlider) {
                itemView.findViewById<SwitchCompat>(R.id.pollen_switch).isChecked = true
                // The slider is zero-based while thresholds start at 1. For example, threshold 3
                // gives progress 2.
                itemView.findViewById<AppCompatSeekBar>(R.id.pollen_slider).progress = allergen.threshold - 1
            } else {
                itemView.findViewById<SwitchCompat>(R.id.pollen_switch).isChecked = false
            }

            itemView.findViewById<LinearLayout>(R.id.pollen_fade_in_container).visibility = if (showSlider) View.VISIBLE else View.GONE

            // Re-layout the switch so it is drawn with its new checked state
            itemView.findViewById<SwitchCompat>(R.id.pollen_switch).requestLayout()
        }
    }

    // Used to notify the caller of threshold changes, as a view component doesn't know the allergen/position
    interface Listener {
        fun onThresholdChanged(allergen: AllergenThreshold, threshold: Int, position: Int)
    }
}
