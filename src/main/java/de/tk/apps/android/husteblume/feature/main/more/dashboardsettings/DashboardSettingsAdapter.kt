/*
 * Shows dashboard settings entries in a RecyclerView, each with a name, an optional on/off switch
 * and a drag handle, and reports every change through Listener. New data arrives through setItems,
 * which diffs it against the current list and dispatches the differences as animated updates.
 * Flipping a switch writes isSelected into the item and passes the whole list to onSettingToggled.
 * Touching the handle asks the listener to start a drag, and each resulting onItemMove swaps two
 * entries and passes the list to onSettingMoved. The list handed to the listener is the adapter's
 * own mutable list, not a copy.
 */
package de.tk.apps.android.husteblume.feature.main.more.dashboardsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.adapter.holders.EmptyHolder
import de.tk.apps.android.husteblume.feature.main.more.allergenic.ItemTouchInterface
import de.tk.apps.android.husteblume.model.dashboarditems.DashboardSettingsItem
import de.tk.apps.android.husteblume.utility.DarkThemeUtility

import java.util.Collections

/**
 * A null context skips the dark-theme tint and is passed as null to mapNameToString.
 */
class DashboardSettingsAdapter(val context: Context?, val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchInterface {

    /**
     * Readable from outside, but its contents change only through setItems and onItemMove.
     */
    var settingsItems = mutableListOf<DashboardSettingsItem>()
        private set
    private var VIEW_TYPE_EMPTY = 0
    private val VIEW_TYPE_SETTINGS = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_SETTINGS) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recycler_settings, parent, false)
            SettingsViewHolder(view)
        } else {
            EmptyHolder(LinearLayout(parent.context))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only settings holders are bound; the empty holder has nothing to show.
        if (holder is SettingsViewHolder) {
            settingsItems[position].let { initSettingsItem(holder, it) }
        }
    }

    private fun initSettingsItem(holder: SettingsViewHolder, settingsItem: DashboardSettingsItem) {
        context?.let {
            if (DarkThemeUtility.isDarkTheme(it)) {
                holder.handleView.setColorFilter(ContextCompat.getColor(it, R.color.white))
            }
        }

        holder.textView.text = settingsItem.mapNameToString(context)

        //In den Homescreen Einstellungen kann nicht jedes Item aus/abgewählt werden
        holder.switchView.visibility = if (settingsItem.isSelectable) View.VISIBLE else View.INVISIBLE
        // The old listener is detached first because recycled holders keep it. Setting isChecked
        // would otherwise fire it and write the new state into the previously bound item and
        // trigger a save.
        holder.switchView.setOnCheckedChangeListener(null)
        holder.switchView.isChecked = settingsItem.isSelected
        // The lambda captures this item, so a toggle mutates it in place before the full list is
        // reported.
        holder.switchView.setOnCheckedChangeListener { _, selected ->
            settingsItem.isSelected = selected
            listener.onSettingToggled(settingsItems)
        }

        // Only ACTION_DOWN starts a drag. Returning false leaves the touch unconsumed, so the
        // view's normal touch handling still runs.
        holder.handleView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                listener.onStartDrag(holder)
            }
            return@setOnTouchListener false
        }
    }

    /**
     * The empty type is returned only for positions outside the list; getItemCount keeps bound
     * positions inside it.
     */
    override fun getItemViewType(position: Int): Int {
        val item = settingsItems.getOrNull(position)
        return if (item != null) {
            VIEW_TYPE_SETTINGS
        } else {
            VIEW_TYPE_EMPTY
        }
    }

    override fun getItemCount(): Int {
        return settingsItems.size
    }

    /**
     * Items are matched by name, and contents are compared with equals. For example, moving an
     * item from index 0 to 2 yields move updates rather than a full rebind.
     */
    fun setItems(dashboardSettings: List<DashboardSettingsItem>) {
        val diffCallback = object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return settingsItems[oldItemPosition].name === dashboardSettings[newItemPosition].name
            }


            override fun getOldListSize() = settingsItems.size

            override fun getNewListSize() = dashboardSettings.size

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return settingsItems[oldItemPosition] == dashboardSettings[newItemPosition]
            }
        }

        // The diff must be computed before the list is replaced, since the callback reads
        // settingsItems as the old list. Updates are dispatched after the replacement so the
        // rebinds see the new data.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        settingsItems.clear()
        settingsItems.addAll(dashboardSettings)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        super.onItemMove(fromPosition, toPosition)
        // Swaps the two positions, matching the single-step moves the drag callback reports.
        Collections.swap(settingsItems, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        listener.onSettingMoved(settingsItems)
    }

    /**
     * Each view lookup casts directly, so the layout must contain all three ids with these view
     * types.
     */
    class SettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val handleView: ImageView = itemView.findViewById<View>(R.id.item_recycler_settings_handle) as ImageView
        val textView: TextView = itemView.findViewById<View>(R.id.item_recycler_settings_name) as TextView
        val switchView: SwitchCompat = itemView.findViewById<View>(R.id.item_recycler_settings_switch) as SwitchCompat
    }

    interface Listener {
        fun onSettingToggled(dashboardSettings: List<DashboardSettingsItem>)
        fun onSettingMoved(dashboardSettings: List<DashboardSettingsItem>)
        fun onStartDrag(holder: RecyclerView.ViewHolder)
    }

    override fun onItemDismiss(position: Int) {}
}
