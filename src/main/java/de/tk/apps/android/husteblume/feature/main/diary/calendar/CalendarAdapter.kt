/*
 * Feeds paged months into a RecyclerView and draws each month as a header plus week rows of day
 * cells. Paging hands in Month items, and onBindViewHolder passes each one to ViewHolder.bind,
 * which fills the rows from the month's flat day list and wires clicks on active days. A click
 * stores the selected day and month in adapter fields that every holder shares. It then rebinds
 * everything so only that day shows as selected, and reports to the Listener. A bind counter tells
 * the Listener once that the first content is on screen.
 */
package de.tk.apps.android.husteblume.feature.main.diary.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.diary.calendar.model.Day
import de.tk.apps.android.husteblume.feature.main.diary.calendar.model.Month

/**
 * Two months are the same item when their month and year match; their content is unchanged only
 * when the whole Month compares equal.
 */
class CalendarAdapter(val listener: Listener) : PagedListAdapter<Month, CalendarAdapter.ViewHolder>(object :
        DiffUtil.ItemCallback<Month>() {

    override fun areItemsTheSame(oldItem: Month, newItem: Month): Boolean {
        return oldItem.month == newItem.month && oldItem.year == newItem.year
    }
    override fun areContentsTheSame(oldItem: Month, newItem: Month): Boolean {
        return oldItem == newItem
    }

}) {
    interface Listener {
        fun onItemClick(month: Month, day: Day)
        fun onContentLoaded()
    }

    private var contentLoaded = 0
    // The selected day and month are kept as a pair; isSelected needs both to be set to match, and
    // clearSelection resets both.
    private var selectedDay: Day? = null
    private var selectedMonth: Month? = null

    private val VIEWS_ON_SCREEN = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.calendar_item_month, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // When getItem yields null, the holder is left unbound.
        getItem(position)?.let {
            holder.bind(it, listener)
        }
    }

    public fun clearSelection() {
        selectedMonth = null
        selectedDay = null
        // Rebinds every row so the previously selected cell loses its highlight.
        notifyDataSetChanged()
    }

    fun isContentLoaded(): Boolean {
        return contentLoaded >= (VIEWS_ON_SCREEN)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(month: Month, listener: Listener) {
            itemView.findViewById<TextView>(R.id.year_display).text = month.year.toString()
            itemView.findViewById<TextView>(R.id.month_display).text = getMonthString(month.month)
            (itemView as ViewGroup).let {
                // the first child is the header, the remaining children are the week rows
                for (weekPosition in 0 until it.childCount - 1) {
                    val weekView = it.getChildAt(weekPosition + 1) as ViewGroup
                    // Rows past the month's week count are hidden with GONE so they take no space.
                    // Shown rows read their seven cells from the flat days list row by row; for
                    // example, week 2, column 4 is index 2 * 7 + 4 = 18.
                    if (weekPosition < month.weekCount) {
                        weekView.visibility = View.VISIBLE
                        for (dayPosition in 0..6) {
                            val dayView = weekView.getChildAt(dayPosition) as DayView
                            val day = month.days[weekPosition * 7 + dayPosition]
                            with(dayView) {
                                setMarker(day.hasDiaryEntry())
                                isEnabled = day.active
                                this.findViewById<TextView>(R.id.day_text).text = day.day.toString()
                                setTextHighlight(day.isToday)
                                isSelected = isSelected(month, day)
                                // Only active days get a click listener. Padding days from
                                // neighbouring months have it removed, since a recycled cell may
                                // still hold one from an earlier bind.
                                if (isEnabled) {
                                    setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(view: View?) {
                                            // The selection is stored before notifyDataSetChanged
                                            // so the rebind already sees it; only then is the
                                            // listener told.
                                            selectedDay = day;
                                            selectedMonth = month;
                                            notifyDataSetChanged()
                                            listener.onItemClick(month, day)
                                        }
                                    })
                                } else {
                                    setOnClickListener(null)
                                }
                            }
                        }
                    } else {
                        weekView.visibility = View.GONE
                    }
                }
            }

            // Counting stops at VIEWS_ON_SCREEN, so the listener is called exactly once, on the
            // first bind: the first month is drawn on any phone size.
            if (!isContentLoaded()) {
                contentLoaded++
                if (isContentLoaded()) {
                    listener.onContentLoaded()
                }
            }
        }

        /**
         * A day is selected only when it is active and its day number, month and year all match
         * the stored selection, so a padding cell showing the same number from a neighbouring
         * month is never highlighted.
         */
        private fun isSelected(month: Month, day: Day): Boolean {
            if (day.active) {
                selectedDay?.let {
                    if (it.day == day.day) {
                        selectedMonth?.let {
                            if (it.month == month.month) {
                                selectedMonth?.let {
                                    if (it.year == month.year) {
                                        return true
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return false
        }

        /**
         * Maps 1 to 12 onto localized month names; any other value gives an empty string.
         */
        private fun getMonthString(month: Int): String {
            val resId = when (month) {
                1 -> R.string.january
                2 -> R.string.february
                3 -> R.string.march
                4 -> R.string.april
                5 -> R.string.may
                6 -> R.string.june
                7 -> R.string.july
                8 -> R.string.august
                9 -> R.string.september
                10 -> R.string.october
                11 -> R.string.november
                12 -> R.string.december
                else -> null
            }
            return resId?.let {
                itemView.context.getString(resId)
            } ?: ""
        }

    }
}
