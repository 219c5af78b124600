/*
 * Shows a RecyclerView list of weeks, one row per Week labelled through
 * DateUtility.formatWeekString, or a single placeholder row when the list is empty. getItemCount
 * and getItemViewType both branch on whether weeks is empty, so onCreateViewHolder builds the
 * matching holder and onBindViewHolder dispatches on its type. Clicking a row stores it in
 * currentlySelectedWeek, tells the Listener, and rebinds every row so the selection highlight
 * follows the click.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.weekly

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.adapter.holders.EmptyDayViewHolder
import de.tk.apps.android.husteblume.feature.main.diary.calendar.DayView
import de.tk.apps.android.husteblume.model.Week
import de.tk.apps.android.husteblume.utility.DateUtility

/**
 * Adapter for a week list shown in the chronological diary evaluation
 */
internal class WeeklyAdapter(
    val context: Context?,
    val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var VIEW_TYPE_EMPTY = 0
    private val VIEW_TYPE_WEEK = 1

    /**
     * Assigning a new list calls no notify method, so the rows shown only change once the adapter
     * is told to refresh.
     */
    var weeks: List<Week> = emptyList()

    /**
     * Matched with == against each bound week; null leaves every row unhighlighted.
     */
    var currentlySelectedWeek: Week? = null

    /**
     * Inflate a week item, or an empty item when there are no weeks
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_WEEK) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_chronological, parent, false)
            WeekHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_chronological, parent, false)
            EmptyDayViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return if (weeks.isNotEmpty()) {
            weeks.size
        } else {
            // With no weeks one row is still reported so the empty placeholder holder is created
            // and bound.
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is WeekHolder) {

            val currentWeek = weeks[position]
            holder.weekView.setText(DateUtility.formatWeekString(currentWeek))

            holder.itemView.setOnClickListener {
                currentlySelectedWeek = currentWeek
                listener.onWeekSelected(currentWeek)
                // Rebinds all rows so the old selection loses its highlight and the clicked one
                // gains it.
                notifyDataSetChanged()
            }

            // Set on every bind because holders are recycled, so a reused holder would otherwise
            // keep a stale selected state.
            holder.weekView.isSelected = currentWeek == currentlySelectedWeek

        } else if (holder is EmptyDayViewHolder) {
            holder.bind()
        }
    }

    /**
     * If there are no weeks, the view type is VIEW_TYPE_EMPTY
     */
    override fun getItemViewType(position: Int): Int {
        return if (weeks.isNotEmpty()) {
            VIEW_TYPE_WEEK
        } else {
            VIEW_TYPE_EMPTY
        }
    }

    class WeekHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes holder creation throw if the inflated layout lacks item_day_view.
         */
        val weekView: DayView = view.findViewById(R.id.item_day_view)!!
    }

    interface Listener {

        fun onWeekSelected(week: Week)
    }

}
