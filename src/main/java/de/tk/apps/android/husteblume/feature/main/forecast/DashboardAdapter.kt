/*
 * Drives a RecyclerView dashboard whose rows are either a collapsible how-are-you-feeling card or
 * a forecast card that holds its own nested list. setItems replaces the backing list and
 * dispatches a diff. For each row, getItemViewType maps the item's name to a view type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder casts the item and fills
 * the holder. One ForecastAdapter serves every forecast card. Its clicks come back here through
 * ForecastAdapter.ClickListener and are passed on to the Listener together with the cards' own
 * clicks.
 */
package de.tk.apps.android.husteblume.feature.main.forecast

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.adapter.holders.EmptyHolder
import de.tk.apps.android.husteblume.model.Forecast
import de.tk.apps.android.husteblume.model.Vas
import de.tk.apps.android.husteblume.model.dashboarditems.DashboardItem
import de.tk.apps.android.husteblume.model.dashboarditems.DashboardSettingsItem
import de.tk.apps.android.husteblume.model.dashboarditems.ForecastItem
import de.tk.apps.android.husteblume.model.dashboarditems.HowAreYouFeelingItem
import de.tk.apps.android.husteblume.utility.preferences.DashboardPreferences

class DashboardAdapter constructor(
        val context: Context?,
        val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ForecastAdapter.ClickListener {

    var dashboardItems: MutableList<DashboardItem>
        private set

    var VIEW_TYPE_EMPTY = 0
        private set
    val VIEW_TYPE_FORECAST = 1
    val VIEW_TYPE_HOW_ARE_YOU_FFELING_TODAY = 2

    /**
     * This single ForecastAdapter is shared by every forecast card, so setting forecasts on it
     * during one bind changes what every attached forecast list shows.
     */
    val adapter: ForecastAdapter

    init {
        dashboardItems = mutableListOf()
        // Passing this as the click listener routes taps in the nested forecast list to
        // onForecastClicked below.
        adapter = ForecastAdapter(context, this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            VIEW_TYPE_FORECAST -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_forecast_recycler, parent, false)
                ForecastHolder(view)
            }
            VIEW_TYPE_HOW_ARE_YOU_FFELING_TODAY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_how_are_you_feeling_today, parent, false)
                HowAreYouFeelingTodayHolder(view)
            }
            else -> EmptyHolder(LinearLayout(parent.context))
        }

    }

    /**
     * The item is cast to the type that matches the holder, which only works while getItemViewType
     * and the item list agree; otherwise the cast throws ClassCastException. An EmptyHolder is
     * left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is HowAreYouFeelingTodayHolder) {
            initHowAreYouFeelingToday(holder, dashboardItems[position] as HowAreYouFeelingItem)
        } else if (holder is ForecastHolder) {
            initForecasts(holder, dashboardItems[position] as ForecastItem)
        }
    }

    private fun initHowAreYouFeelingToday(holder: HowAreYouFeelingTodayHolder, item: HowAreYouFeelingItem) {
        // The stored vas value selects a Vas entry that supplies both the image and the text
        // resource. With a null context, both the drawable and the text are set to null.
        val vasValue = Vas.getVasValue(item.vas)

        holder.thumbNail.setImageDrawable(context?.resources?.let {
            ResourcesCompat.getDrawable(it, vasValue.forecastVasImageId, null)
        })
        holder.text.text = context?.getString(vasValue.forecastVasTextId)

        holder.thumbNail.setOnClickListener {
            listener.onHowAreYouFeelingTodayClicked()
        }

        // The item's stored open state is applied on every bind, so a recycled holder shows this
        // item's state rather than the previous one's.
        toggleHowAreYouFeeling(holder, item.isOpen)

        // A tap flips isOpen on the item itself, saves it through DashboardPreferences, and then
        // redraws the arrow and container directly, without notifying the adapter.
        holder.toggle.setOnClickListener {
            item.isOpen = !item.isOpen
            DashboardPreferences.saveHowAreYouFeelingState(context, item.isOpen)
            toggleHowAreYouFeeling(holder, item.isOpen)
        }
    }

    private fun toggleHowAreYouFeeling(holder: HowAreYouFeelingTodayHolder, isOpen: Boolean) {
        holder.toggle.setImageResource(if (isOpen) R.drawable.ic_arrow_up_blau_dashboard else R.drawable.ic_arrow_down_blau_dashboard)
        // GONE rather than INVISIBLE makes the collapsed card take up no space.
        holder.container.visibility = if (isOpen) View.VISIBLE else View.GONE
    }

    private fun initForecasts(holder: ForecastHolder, item: ForecastItem) {
        holder.dateToday.text = item.todayDate
        holder.dateTomorrow.text = item.tomorrowDate
        holder.dateAfterTomorrow.text = item.afterTomorrowDate

        holder.locationText.text = item.location.displayName
        holder.locationContainer.setOnClickListener {
            listener.onLocationClicked()
        }

        holder.info.setOnClickListener {
            listener.onForecastInfoClicked()
        }
        // The adapter is attached only once per holder, so rebinding does not reset the nested
        // RecyclerView.
        if (holder.forecasteRecycler.adapter == null) {
            holder.forecasteRecycler.adapter = adapter
        }
        // Nested scrolling is turned off so the inner list moves with the outer dashboard instead
        // of scrolling on its own.
        holder.forecasteRecycler.isNestedScrollingEnabled = false
        // A new LinearLayoutManager replaces any previous one on every bind.
        holder.forecasteRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter.setForecasts(item.activeForecasts)

    }

    /**
     * The diff is computed before the list is replaced, because the callback reads dashboardItems
     * while it still holds the old items. Items match by name, and since areContentsTheSame is
     * always false, every matched item is dispatched as changed and rebound. Example: going from
     * [FORECAST] to [HOW_ARE_YOU_TODAY, FORECAST] gives one insertion at 0 and one change for
     * FORECAST.
     */
    fun setItems(newDashboard: List<DashboardItem>) {
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return dashboardItems[oldItemPosition].name == newDashboard[newItemPosition].name
            }

            override fun getOldListSize(): Int {
                return dashboardItems.size
            }

            override fun getNewListSize(): Int {
                return newDashboard.size
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return false
            }

        })
        // The list is refilled in place because its setter is private.
        dashboardItems.clear()
        dashboardItems.addAll(newDashboard)
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return dashboardItems.size
    }

    /**
     * When getOrNull finds no item at the position, the row falls back to VIEW_TYPE_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        return dashboardItems.getOrNull(position)?.run {
            when (name) {
                DashboardSettingsItem.Names.HOW_ARE_YOU_TODAY -> VIEW_TYPE_HOW_ARE_YOU_FFELING_TODAY
                DashboardSettingsItem.Names.FORECAST -> VIEW_TYPE_FORECAST
            }
        } ?: VIEW_TYPE_EMPTY
    }

    override fun onForecastClicked(currentForecast: de.tk.apps.android.husteblume.model.Forecast) {
        listener.onForecastClicked(currentForecast)
    }

    /**
     * Every view is looked up once at construction, so binding only sets values and listeners.
     */
    class ForecastHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val info: ImageView = itemView.findViewById(R.id.img_btn_allergen_strength_info)
        val locationContainer: View = itemView.findViewById(R.id.layout_location)
        val locationText: TextView = itemView.findViewById(R.id.tv_location)
        val dateToday: TextView = itemView.findViewById(R.id.tv_date_today)
        val dateTomorrow: TextView = itemView.findViewById(R.id.tv_date_tomorrow)
        val dateAfterTomorrow: TextView = itemView.findViewById(R.id.tv_date_day_after_tomorrow)
        val forecasteRecycler: RecyclerView = itemView.findViewById(R.id.forecast_recycler)
    }

    class HowAreYouFeelingTodayHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val toggle: ImageView = itemView.findViewById(R.id.how_are_you_feeling_today_toggle)
        val thumbNail: ImageView = itemView.findViewById(R.id.how_are_you_feeling_today_thumbnail)
        val text: TextView = itemView.findViewById(R.id.how_are_you_feeling_today_text)
        val container: View = itemView.findViewById(R.id.how_are_you_feeling_today_container)
    }

    /**
     * Implemented by the dashboard's owner to handle the taps that the cards and the nested
     * forecast list forward.
     */
    interface Listener {
        fun onHowAreYouFeelingTodayClicked()
        fun onForecastInfoClicked()
        fun onForecastClicked(forecast: Forecast)
        fun onLocationClicked()
    }
}
