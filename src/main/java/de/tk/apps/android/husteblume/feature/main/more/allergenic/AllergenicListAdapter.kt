/*
 * Binds allergen switches to a RecyclerView. getItemViewType gives selected items an active holder
 * with a visible drag handle and others an inactive holder with a hidden one. Flipping a switch
 * moves that item to the edge of the selected block and tells the listener, which re-sorts and
 * refreshes. Dragging a handle starts an ItemTouchHelper drag, whose moves are clamped at the last
 * selected index.
 */
package de.tk.apps.android.husteblume.feature.main.more.allergenic

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.more.allergenic.holders.ActiveAllergenicViewHolder
import de.tk.apps.android.husteblume.feature.main.more.allergenic.holders.AllergenicViewHolder
import de.tk.apps.android.husteblume.feature.main.more.allergenic.holders.InactiveAllergenicViewHolder
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.utility.DarkThemeUtility

import java.util.Collections

class AllergenicListAdapter(
    val context: Context?,
    val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchInterface {

    /**
     * Selected items get type 0 and others type 1; onCreateViewHolder treats any type other than 1
     * as active.
     */
    private var VIEW_TYPE_ACTIVE = 0
    private val VIEW_TYPE_INACTIVE = 1

    /**
     * Replaced as a whole by the fragment and edited in place by toggles and drags; the fragment
     * reads it back when saving.
     */
    var allergenicSwitchItemsList: MutableList<AllergenBasic> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_INACTIVE) {
            InactiveAllergenicViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_recycler_settings, parent, false)
            )
        } else {
            ActiveAllergenicViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_recycler_settings, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AllergenicViewHolder) {
            val switchItem = allergenicSwitchItemsList[position]
            (holder as AllergenicViewHolder).textView.text = switchItem.name
            // The listener is detached before isChecked is set, so rebinding a recycled holder
            // does not fire the previous item's listener and report a false toggle.
            holder.switchView.setOnCheckedChangeListener(null)
            holder.switchView.isChecked = switchItem.isSelected
            // The closure holds the item object, not its index, so it updates the right entry even
            // after the list is reordered.
            holder.switchView.setOnCheckedChangeListener { _, isChecked ->
                switchItem.isSelected = isChecked
                updateListAfterStateChange(switchItem)
            }
            when (holder) {
                is ActiveAllergenicViewHolder -> initActiveAllergen(holder)
                is InactiveAllergenicViewHolder -> initInactiveAllergen(holder)
            }
        }
    }

    private fun updateListAfterStateChange(allergen: AllergenBasic) {
        // The index is taken before removal. Example: for [A,B✓,C,D] after A is switched off,
        // lastSelectedIndex is 1, so A is removed and reinserted at 1, giving [B,A,C,D]. Switching
        // on C in [A✓,B✓,C,D] gives index 2 and leaves C in place. With nothing selected, -1
        // becomes 0 and the item moves to the front.
        var lastSelectedIndex = allergenicSwitchItemsList.indexOfLast { it.isSelected }
        if (lastSelectedIndex <= -1) {
            lastSelectedIndex = 0
        }
        allergenicSwitchItemsList.remove(allergen)

        allergenicSwitchItemsList.add(lastSelectedIndex, allergen)
        listener.onAllergenToggled()
    }

    private fun initActiveAllergen(holder: ActiveAllergenicViewHolder) {
        if (context != null && DarkThemeUtility.isDarkTheme(context)) {
            holder.handleView.setColorFilter(ContextCompat.getColor(context, R.color.white))
        }

        holder.handleView.visibility = View.VISIBLE
        // A drag starts on finger-down over the handle. Returning false leaves the event
        // unconsumed for other handlers.
        holder.handleView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                listener.onStartDrag(holder)
            }
            false
        }
    }

    private fun initInactiveAllergen(holder: InactiveAllergenicViewHolder) {
        holder.handleView.visibility = View.INVISIBLE
    }

    override fun getItemCount(): Int {
        return allergenicSwitchItemsList.size
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        var newToPosition = toPosition
        // Keeps dragged items inside the selected block. Example: with items 0..2 selected, a move
        // to 4 becomes a swap with 2. When nothing is selected, the target is left as given.
        val lastSelectedIndex = allergenicSwitchItemsList.indexOfLast { it.isSelected }
        if (newToPosition >= lastSelectedIndex && lastSelectedIndex != -1) {
            newToPosition = lastSelectedIndex
        }
        Collections.swap(allergenicSwitchItemsList, fromPosition, newToPosition)
        notifyItemMoved(fromPosition, newToPosition)
        listener.onAllergenMoved()
    }

    /**
     * Swiping has no effect; no item is ever removed.
     */
    override fun onItemDismiss(position: Int) {
    }

    /**
     * The type follows isSelected, so a toggle needs a rebind before the handle's visibility
     * changes.
     */
    override fun getItemViewType(position: Int): Int {
        return if (allergenicSwitchItemsList[position].isSelected) {
            VIEW_TYPE_ACTIVE
        } else {
            VIEW_TYPE_INACTIVE
        }
    }

    interface Listener {
        fun onStartDrag(holder: RecyclerView.ViewHolder)
        fun onAllergenToggled()
        fun onAllergenMoved()
    }
}
