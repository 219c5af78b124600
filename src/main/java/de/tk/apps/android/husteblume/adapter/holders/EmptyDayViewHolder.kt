/*
 * Holds a calendar DayView that is bound as a blank placeholder cell.
 */
package de.tk.apps.android.husteblume.adapter.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.diary.calendar.DayView

class EmptyDayViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val dayView: DayView = view.findViewById(R.id.item_day_view)

    fun bind() {
        dayView.setText("  ")
        dayView.isSelected = true
        dayView.setMarker(true)
        // INVISIBLE, unlike GONE, keeps the cell taking up its layout space while showing nothing.
        dayView.visibility = View.INVISIBLE
    }
}
