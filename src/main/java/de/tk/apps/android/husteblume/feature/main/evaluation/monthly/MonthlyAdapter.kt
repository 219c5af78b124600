/*
 * RecyclerView adapter that lists months and marks one as selected; with an empty months list it
 * reports a single placeholder row bound through EmptyDayViewHolder. Tapping a month stores it in
 * currentlySelectedMonth, tells the Listener, and redraws every row so the highlight moves. Both
 * view types inflate item_chronological.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.monthly

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.adapter.holders.EmptyDayViewHolder
import de.tk.apps.android.husteblume.feature.main.diary.calendar.DayView
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility

import org.joda.time.DateTime

class MonthlyAdapter(val context: Context?, val listener: Listener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface Listener {
        fun onMonthSelected(month: DateTime)
    }

    private var VIEW_TYPE_EMPTY: Int = 0
    private val VIEW_TYPE_MONTH: Int = 1
    /**
     * Plain property with no setter logic: assigning a new list does not refresh the RecyclerView
     * by itself.
     */
    var months: List<DateTime> = emptyList()
    /**
     * Starts at the current time, so the present month is highlighted until a tap changes it.
     */
    var currentlySelectedMonth: DateTime = DateTime.now()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == VIEW_TYPE_MONTH){
            val view = LayoutInflater.from(context).inflate(R.layout.item_chronological, parent, false)
            holder = MonthHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_chronological, parent, false)
            holder = EmptyDayViewHolder(view)
        }
        return holder
    }

    /**
     * Returns 1 for an empty list so the placeholder has a position; for example, 0 months gives 1
     * item and 12 months give 12.
     */
    override fun getItemCount(): Int = if (months.isNotEmpty()) months.size else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MonthHolder) {
            val currentMonth = months[position]
            holder.monthView.setText(DateUtility.formatDateToString(currentMonth, DatePattern.Month).orEmpty())
            holder.itemView.setOnClickListener {
                currentlySelectedMonth = currentMonth
                listener.onMonthSelected(currentMonth)
                // Rebinds all rows because the previously highlighted row must also recompute
                // isSelected.
                notifyDataSetChanged()
            }
            // Compares only year and month, so an entry of 15 March 2021 matches a selection of 1
            // March 2021 whatever the day or time.
            holder.monthView.isSelected =
                currentMonth.monthOfYear == currentlySelectedMonth.monthOfYear && currentMonth.year == currentlySelectedMonth.year
        } else if (holder is EmptyDayViewHolder) {
            holder.bind()
        }
    }


    /**
     * Mirrors getItemCount: the lone row of an empty list is the empty type, and every row of a
     * non-empty list is a month.
     */
    override fun getItemViewType(position: Int): Int {
        return if (months.isNotEmpty()) {
            VIEW_TYPE_MONTH
        } else {
            VIEW_TYPE_EMPTY
        }
    }

    class MonthHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Throws if the inflated layout lacks item_day_view, since the lookup is asserted
         * non-null.
         */
        val monthView: DayView = view.findViewById(R.id.item_day_view)!!
    }

}
