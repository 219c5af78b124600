/*
 * Shows a location picker as one mixed RecyclerView list: headline strings, expandable
 * location-type rows, region and station entries and a zip code field, each mapped to its own view
 * type and holder. Callers replace data and set currentlyExpandedView, and each bind reads that
 * field to draw arrows, hide or show the keyboard and focus the zip field. Row taps and the zip
 * field's done action go to the ClickListener. A single shared text watcher keeps the last typed
 * zip code so it can be sent along with toggles.
 */
package de.tk.apps.android.husteblume.feature.main.more.location.locationpicker

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.adapter.holders.EmptyHolder
import de.tk.apps.android.husteblume.adapter.holders.HeadlineHolder
import de.tk.apps.android.husteblume.feature.main.more.location.locationpicker.model.LocationPickingTypes
import de.tk.apps.android.husteblume.feature.main.more.location.locationpicker.model.ZipCodeEntry
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.model.LocationTypes
import de.tk.apps.android.husteblume.utility.KeyboardUtility

/**
 * activity is used to inflate layouts, resolve label strings and drive the keyboard helpers, and
 * it may be null.
 */
class LocationPickerAdapter(
    val activity: Activity?,
    val listener: ClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Items in display order; the runtime class of each element picks the row kind: String for a
     * headline, LocationPickingTypes for an expandable row, Location for a region or station,
     * ZipCodeEntry for the input field.
     */
    var data: List<Any>
    /**
     * The type whose section is open; while it is NONE no row shows an up arrow and every type-row
     * bind hides the keyboard.
     */
    var currentlyExpandedView: LocationPickingTypes
    /**
     * Set by textWatcher on each edit and sent with every toggle, so a typed but unsubmitted zip
     * code is not lost; null until the field first changes.
     */
    var lastEnteredZipCode: String? = null

    init {
        data = listOf()
        currentlyExpandedView = LocationPickingTypes.NONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: RecyclerView.ViewHolder

        // Region and station rows inflate the same layout but get separate holder classes so
        // onBindViewHolder can tell them apart; any other view type gets a bare LinearLayout.
        when (viewType) {
            VIEW_TYPE_HEADLINE -> {
                val item = LayoutInflater.from(activity).inflate(
                    R.layout.item_recyclerview_headline,
                    parent,
                    false
                )
                holder = HeadlineHolder(item)
            }

            VIEW_TYPE_LOCATION_TYPE -> {
                val item = LayoutInflater.from(activity).inflate(R.layout.item_location_type, parent, false)
                holder = LocationTypeHolder(item)
            }

            VIEW_TYPE_REGION -> {
                val item = LayoutInflater.from(activity).inflate(R.layout.item_region_station, parent, false)
                holder = RegionHolder(item)
            }

            VIEW_TYPE_STATION -> {
                val item = LayoutInflater.from(activity).inflate(R.layout.item_region_station, parent, false)
                holder = StationHolder(item)
            }

            VIEW_TYPE_ZIP_ENTRY -> {
                val item = LayoutInflater.from(activity).inflate(R.layout.item_zipcode_entry, parent, false)
                holder = ZipCodeEntryHolder(item)
            }

            else -> {
                val item = LinearLayout(activity)
                holder = EmptyHolder(item)
            }
        }

        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // An empty list, or an element of any class not checked below, yields VIEW_TYPE_EMPTY.
        if (data.isNotEmpty()) {
            val item = data[position]

            if (item is Location) {
                val type = item.locationType

                // Both LocationTypes values are mapped, so this when needs no else branch.
                return when (type) {
                    LocationTypes.STATIONS -> VIEW_TYPE_STATION
                    LocationTypes.REGIONS -> VIEW_TYPE_REGION
                }
            } else if (item is ZipCodeEntry) {
                return VIEW_TYPE_ZIP_ENTRY
            } else if (item is LocationPickingTypes) {
                return VIEW_TYPE_LOCATION_TYPE
            } else if (item is String) {
                return VIEW_TYPE_HEADLINE
            }
        }
        return VIEW_TYPE_EMPTY
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // EmptyHolder rows match no branch and are left unbound.
        when (holder) {
            is HeadlineHolder -> initHeadline(holder, position)
            is LocationTypeHolder -> initLocationType(holder, position)
            is RegionHolder -> initRegion(holder, position)
            is StationHolder -> initStation(holder, position)
            is ZipCodeEntryHolder -> initZipCodeEntry(holder, position)
        }
    }

    private fun initHeadline(holder: HeadlineHolder, position: Int) {
        val item = data[position] as String
        holder.headline.text = item
    }

    //    the location type has a listener for toggling the view
    private fun initLocationType(holder: LocationTypeHolder, position: Int) {
        val currentType = data[position] as LocationPickingTypes
        holder.name.text = activity?.getString(currentType.textId)

        // An up arrow marks the expanded type and a down arrow marks all the others.
        if (currentlyExpandedView == currentType) {
            holder.toggle.setImageResource(R.drawable.ic_arrow_up_blau)
        } else {
            holder.toggle.setImageResource(R.drawable.ic_arrow_down_blau)
        }
        // Both comparisons run when the row is tapped, not when it is bound: if ZIPCODE is
        // expanded and its row is tapped, the listener gets (ZIPCODE, true, lastEnteredZipCode)
        // and the keyboard stays up.
        holder.itemView.setOnClickListener {
            if (currentType != LocationPickingTypes.ZIPCODE) {
                KeyboardUtility.hideKeyboard(activity)
            }
            listener.onContentToggled(
                currentType,
                currentType == currentlyExpandedView,
                lastEnteredZipCode
            )
        }

//        zipcode entry should still be open for entering, even if changed
        if (currentlyExpandedView != LocationPickingTypes.ZIPCODE) {
            KeyboardUtility.hideKeyboard(activity)
        }

    }

    private fun initRegion(holder: RegionHolder, position: Int) {
        val currentRegion = data[position] as Location
        holder.name.text = currentRegion.displayName

        // The Location is captured at bind time, so the listener receives the item this holder was
        // last bound to.
        holder.itemView.setOnClickListener { listener.onLocationClicked(currentRegion) }
    }


    private fun initStation(holder: StationHolder, position: Int) {
        val currentStation = data[position] as Location
        holder.name.text = currentStation.displayName

        holder.itemView.setOnClickListener { listener.onLocationClicked(currentStation) }
    }

    // the zipcode is only submitted on the "done" action; the watcher just remembers the last input
    private fun initZipCodeEntry(holder: ZipCodeEntryHolder, position: Int) {
        val currentEntry = data[position] as ZipCodeEntry
        // On a rebind the watcher from the earlier bind is still attached, so this setText also
        // overwrites lastEnteredZipCode with the entry's stored value.
        holder.editText.setText(currentEntry.lastZipCodeEntered)
        holder.editText.setOnEditorActionListener { _, i, _ ->

            if (i == EditorInfo.IME_ACTION_DONE) {
                listener.onZipcodeSubmitted(holder.editText.text.toString())
            }
            // Returning false leaves the action unconsumed, so the editor's default handling for
            // done still runs.
            return@setOnEditorActionListener false
        }

        // Removing before adding stops the one shared watcher from being registered twice on a
        // reused holder.
        holder.editText.removeTextChangedListener(textWatcher as TextWatcher)
        holder.editText.addTextChangedListener(textWatcher as TextWatcher)

        if (currentlyExpandedView == LocationPickingTypes.ZIPCODE) {
            // The keyboard opens only while the zip section is expanded, and selecting all the
            // text makes new typing replace the old code.
            KeyboardUtility.showKeyboardOnEditText(activity, holder.editText)
            holder.editText.setSelection(currentEntry.lastZipCodeEntered.length)
            holder.editText.selectAll()
        }
    }

    /**
     * One watcher instance serves every zip holder; it is created during construction, before any
     * bind can attach it.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // A null editable leaves the previous value in place.
            if (editable != null) {
                lastEnteredZipCode = editable.toString()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    private class LocationTypeHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.item_location_type_name)
        val toggle: ImageView = itemView.findViewById(R.id.item_location_type_toggle)

    }

    /**
     * Region and station holders read the same view id because both inflate item_region_station.
     */
    private class RegionHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.item_region_station_name)
    }

    private class StationHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.item_region_station_name)

    }

    private class ZipCodeEntryHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val editText: AppCompatEditText = itemView.findViewById(R.id.item_zipcode_entry)
    }

    /**
     * currentlyExpanded is true when the tapped type was already the expanded one.
     */
    interface ClickListener {
        fun onContentToggled(
            type: LocationPickingTypes,
            currentlyExpanded: Boolean,
            lastEnteredZipCode: String?
        )

        /**
         * Called only on the done action, with the field's full text, which may be empty.
         */
        fun onZipcodeSubmitted(zipCode: String)
        fun onLocationClicked(location: Location)
    }

}
