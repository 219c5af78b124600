/*
 * A compound view for choosing between an automatic-location switch and up to two manually stored
 * locations, reporting each choice to one Listener. Every constructor runs initView, which
 * inflates the layout from getLayout(), tints the active markers white in dark theme, wires the
 * click handling and syncs the switch from LocationPreferences. While the switch is checked,
 * clicks on the manual rows, edit icons and add link are ignored. Switch changes dim the manual
 * section and pass the permission check to the listener. Callers fill the rows through
 * displayLocations and can force the switch with setAutoLocationChecked.
 */
package de.tk.apps.android.husteblume.feature.main.more.location

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.utility.DarkThemeUtility
import de.tk.apps.android.husteblume.utility.preferences.LocationPreferences

open class LocationPickerView : FrameLayout, View.OnClickListener {

    /**
     * Set later through setListener, and every callback uses a safe call, so any event before then
     * is dropped.
     */
    private var listener: Listener? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    private fun initView() {
        // getLayout() is called from the constructor, so an override must return its id without
        // relying on subclass state. With attachToRoot true, this FrameLayout becomes the parent
        // of the inflated views.
        LayoutInflater.from(context).inflate(getLayout(), this, true)
        if (DarkThemeUtility.isDarkTheme(context)) {
            findViewById<ImageView>(R.id.location_selection_manual_location_first_active)?.setColorFilter(ContextCompat.getColor(context, R.color.white))
            findViewById<ImageView>(R.id.location_selection_manual_location_second_active)?.setColorFilter(ContextCompat.getColor(context, R.color.white))
        }
        initClickListeners()
        // Runs last so the switch state is applied once all views exist. The checked-change
        // listener is attached only after that first programmatic write.
        toggleAutomaticLocationSwitch()
    }

    private fun initClickListeners() {
        findViewById<LinearLayout>(R.id.location_selection_manual_first_layout)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.location_selection_manual_second_layout)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.location_selection_manual_first_edit)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.location_selection_manual_second_edit)?.setOnClickListener(this)
        findViewById<TextView>(R.id.location_selection_add_location)?.setOnClickListener(this)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        // The comparison with false also makes a missing switch skip every click, because null ==
        // false is false.
        if (findViewById<SwitchCompat>(R.id.location_selection_automatic_switch)?.isChecked == false) { // Only react on clicks when the automatic switch is off
            when (v?.id) {
                R.id.location_selection_manual_first_layout -> {
                    onActivateLocationClicked(true)
                }
                R.id.location_selection_manual_second_layout -> {
                    onActivateLocationClicked(false)
                }
                R.id.location_selection_manual_first_edit -> {
                    listener?.onEditManualLocationClicked(true)
                }
                R.id.location_selection_manual_second_edit -> {
                    listener?.onEditManualLocationClicked(false)
                }
                R.id.location_selection_add_location -> {
                    listener?.onAddNewLocationClicked()
                }
            }
        }
    }

    /**
     * Shows the active marker on exactly one row and then forwards the choice. For example, false
     * hides the first marker and shows the second.
     */
    private fun onActivateLocationClicked(isFirstLocation: Boolean) {
        findViewById<ImageView>(R.id.location_selection_manual_location_first_active)?.visibility = if (isFirstLocation) VISIBLE else INVISIBLE
        findViewById<ImageView>(R.id.location_selection_manual_location_second_active)?.visibility = if (isFirstLocation) INVISIBLE else VISIBLE
        listener?.onActivateLocationClicked(isFirstLocation)
    }

    open fun getLayout() = R.layout.viewgroup_location_selection

    fun toggleAutomaticLocationSwitch() {
        // Detaching first keeps the isChecked write below from calling onCheckedChanged and
        // starting a permission check. The listener is reattached at the end. Callers can use this
        // to resync after the preference changes.
        findViewById<SwitchCompat>(R.id.location_selection_automatic_switch)?.setOnCheckedChangeListener(null)
        val automaticLocationSetting = LocationPreferences.getAutomaticLocationSetting(context)
        findViewById<SwitchCompat>(R.id.location_selection_automatic_switch)?.isChecked = automaticLocationSetting
        showManualAsDisabled(automaticLocationSetting)
        findViewById<SwitchCompat>(R.id.location_selection_automatic_switch)?.setOnCheckedChangeListener(checkedChangeListener)
    }

    /**
     * Because it is attached during setAutoLocationChecked, a state change made there also reaches
     * checkPermissionsForLocationAndToggleState, as a user toggle does.
     */
    private val checkedChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            showManualAsDisabled(isChecked)
            listener?.checkPermissionsForLocationAndToggleState(isChecked)
        }
    }

    /**
     * Each non-null location shows its row and the separator, sets the name and shows the active
     * marker according to isActive. A null location removes its row with GONE. The add link stays
     * visible while a slot is free, and the separator hides only when both are null. Example: (A,
     * null) shows the first row and separator, hides the second row and shows the add link.
     */
    fun displayLocations(firstLocation: Location?, secondLocation: Location?) {
        if (firstLocation != null) {
            findViewById<View>(R.id.location_selection_manual_seperator)?.visibility = VISIBLE
            findViewById<LinearLayout>(R.id.location_selection_manual_first_layout)?.visibility = VISIBLE
            findViewById<TextView>(R.id.location_selection_manual_location_first_name)?.text = firstLocation.displayName
            findViewById<ImageView>(R.id.location_selection_manual_location_first_active)?.visibility = if (firstLocation.isActive) VISIBLE else INVISIBLE
        } else {
            findViewById<LinearLayout>(R.id.location_selection_manual_first_layout)?.visibility = GONE
        }
        if (secondLocation != null) {
            findViewById<View>(R.id.location_selection_manual_seperator)?.visibility = VISIBLE
            findViewById<LinearLayout>(R.id.location_selection_manual_second_layout)?.visibility = VISIBLE
            findViewById<TextView>(R.id.location_selection_manual_location_second_name)?.text = secondLocation.displayName
            findViewById<ImageView>(R.id.location_selection_manual_location_second_active)?.visibility = if (secondLocation.isActive) VISIBLE else INVISIBLE
        } else {
            findViewById<LinearLayout>(R.id.location_selection_manual_second_layout)?.visibility = GONE
        }

        if (firstLocation == null || secondLocation == null) {
            findViewById<TextView>(R.id.location_selection_add_location)?.visibility = VISIBLE
            if (firstLocation == null && secondLocation == null) {
                findViewById<View>(R.id.location_selection_manual_seperator)?.visibility = GONE
            }
        } else {
            findViewById<TextView>(R.id.location_selection_add_location)?.visibility = GONE
        }
    }

    /**
     * The listener stays attached here, so an actual change of state also notifies the host.
     * Setting the same value fires nothing, yet the alpha is still reapplied.
     */
    fun setAutoLocationChecked(isChecked: Boolean) {
        findViewById<SwitchCompat>(R.id.location_selection_automatic_switch)?.isChecked = isChecked
        showManualAsDisabled(isChecked)
    }

    fun isLocationSelected(): Boolean {
        // True only when a stored active location exists and either automatic mode is on or the
        // first manual row is visible. A visible second row alone does not count.
        return LocationRealmHelper.activeLocation != null && (findViewById<SwitchCompat>(R.id.location_selection_automatic_switch)?.isChecked == true || findViewById<LinearLayout>(R.id.location_selection_manual_first_layout)?.visibility == VISIBLE)
    }

    internal fun showManualAsDisabled(isDisabled: Boolean) {
        // The alpha only dims the manual section. Clicks there are blocked separately by the
        // switch check in onClick.
        val alpha = if (isDisabled) 0.5f else 1.0f
        findViewById<LinearLayout>(R.id.location_selection_manual_first_layout)?.alpha = alpha
        findViewById<LinearLayout>(R.id.location_selection_manual_second_layout)?.alpha = alpha
        findViewById<TextView>(R.id.location_selection_add_location)?.alpha = alpha
        findViewById<TextView>(R.id.location_manual_headline)?.alpha = alpha
    }

    /**
     * Implemented by the host. Each isFirstLocation flag says which of the two manual slots the
     * event refers to.
     */
    interface Listener {
        fun onActivateLocationClicked(isFirstLocation: Boolean)
        fun checkPermissionsForLocationAndToggleState(isChecked: Boolean)
        fun onEditManualLocationClicked(isFirstLocation: Boolean)
        fun onAddNewLocationClicked()
    }
}
