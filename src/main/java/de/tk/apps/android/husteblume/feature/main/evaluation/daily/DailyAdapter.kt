/*
 * Feeds a RecyclerView with day cells for one month. Each day shows a marker when a diary entry
 * was submitted on it and a highlight when it matches the current selection. An empty day list
 * shows a single placeholder row instead. A tap updates the selection, reports the day to Listener
 * and rebinds every row.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.daily

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.adapter.holders.EmptyDayViewHolder
import de.tk.apps.android.husteblume.feature.main.diary.calendar.DayView
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.utility.DateUtility
import org.joda.time.DateTime

class DailyAdapter(val context: Context?, val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var VIEW_TYPE_EMPTY = 0
    private val VIEW_TYPE_DAY = 1

    /**
     * Assigning these properties does not refresh the list, so the caller must notify the adapter
     * afterwards.
     */
    var listOfDays: List<DateTime> = listOf()
    var diaryEntriesForMonth: List<DiaryEntry> = listOf()
    var currentlySelected: DateTime = DateTime.now()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view: View

        return if (viewType == VIEW_TYPE_DAY) {
            view = LayoutInflater.from(context).inflate(R.layout.item_day, parent, false)

            DayHolder(view)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_day, parent, false)

            EmptyDayViewHolder(view)
        }


    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is DayHolder -> {

                val currentDay = listOfDays[position]
                holder.dayView.setDay(currentDay)
                // This does a linear scan over the month's entries and compares days with
                // DateUtility.areDatesEqual.
                holder.dayView.setMarker(diaryEntriesForMonth.any { DateUtility.areDatesEqual(it.submissionDay, currentDay) })
                holder.dayView.setSelected(DateUtility.areDatesEqual(currentlySelected, currentDay))

                holder.itemView.setOnClickListener {
                    currentlySelected = currentDay
                    listener.onDayClicked(currentDay)
                    // Rebinding all rows clears the highlight on the previously selected day and
                    // sets it on this one.
                    notifyDataSetChanged()
                }

            }
            is EmptyDayViewHolder -> {
                holder.bind()
            }
        }

    }

    /**
     * With an empty list every position is VIEW_TYPE_EMPTY and the count is 1, so position 0 never
     * indexes listOfDays. With 30 days the count is 30, all VIEW_TYPE_DAY.
     */
    override fun getItemViewType(position: Int): Int = if (listOfDays.isNotEmpty()) VIEW_TYPE_DAY else VIEW_TYPE_EMPTY

    override fun getItemCount(): Int = if (listOfDays.isNotEmpty()) listOfDays.size else 1

    class DayHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dayView: DayView = view.findViewById(R.id.item_day_view)!!
    }

    interface Listener {
        fun onDayClicked(selectedDay: DateTime)
    }

}
