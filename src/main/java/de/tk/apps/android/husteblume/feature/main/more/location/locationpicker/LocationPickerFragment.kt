/*
 * Shows a list of location choices and passes the user's picks to a presenter, which drives the
 * screen back through the view methods here. The presenter is built in onCreate. onViewCreated
 * then sets up the list and asks the presenter for locations, starting from the location being
 * edited. The presenter answers with displayItemList, the progress calls, onError or
 * onLocationSelectionOrError. Adapter clicks go straight to the presenter, except blank zip codes,
 * which are rejected here first.
 */
package de.tk.apps.android.husteblume.feature.main.more.location.locationpicker

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.main.more.location.locationpicker.model.LocationPickingTypes
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.utility.KeyboardUtility
import de.tk.apps.android.husteblume.utility.SnackbarUtility

@Suppress("LeakingThis")
class LocationPickerFragment : BaseContractFragment<LocationPickerContract.Presenter>(),
    LocationPickerContract.View,
    LocationPickerAdapter.ClickListener {
    /**
     * Kept so hideProgress dismisses the same dialog displayProgress showed; null while no dialog
     * is up.
     */
    private var progressDialog: Dialog? = null

    /**
     * Lazy, and first touched in initRecyclerView, so the adapter is built only once the fragment
     * is attached to its activity.
     */
    private val adapter by lazy { LocationPickerAdapter(activity, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts mean the host activity must be a BaseActivity and also implement
        // LocationPickerActionListener, or onCreate throws ClassCastException.
        presenter = LocationPickerPresenter(
            activity = activity as BaseActivity,
            actionListener = activity as LocationPickerActionListener,
            view = this,
            scope = this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_location_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecyclerView()

        // Arguments exist only when create received a location. Otherwise both values are null,
        // and the presenter gets a Location with a null id and an empty display name.
        val editedLocationId = arguments?.getString(EDITED_LOCATION_ID_KEY, null)
        val editedLocationDisplayName = arguments?.getString(EDITED_LOCATION_DISPLAY_NAME_KEY, null)

        presenter?.retrieveLocations(
            Location(
                locationId = editedLocationId,
                displayName = editedLocationDisplayName.orEmpty()
            )
        )
    }

    private fun initRecyclerView() {
        // Called only from onViewCreated, so view is already set and the !! does not throw here.
        view!!.findViewById<RecyclerView>(R.id.location_picker_recyclerview)?.adapter = adapter

        val layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )

        view!!.findViewById<RecyclerView>(R.id.location_picker_recyclerview)?.layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.location_picker_recyclerview)?.setHasFixedSize(true)
    }

    override fun displayItemList(currentlySelected: LocationPickingTypes, data: List<Any>) {
        // The expanded section is set together with the data before the full refresh, so every
        // rebound row sees the same state.
        adapter.currentlyExpandedView = currentlySelected
        adapter.data = data
        adapter.notifyDataSetChanged()
    }

    override fun onContentToggled(
        type: LocationPickingTypes,
        currentlyExpanded: Boolean,
        lastEnteredZipCode: String?
    ) {
        presenter?.onContentToggled(type, currentlyExpanded, lastEnteredZipCode)
    }

    override fun onLocationClicked(location: Location) {
        presenter?.onLocationClicked(location)
    }

    override fun onZipcodeSubmitted(zipCode: String) {
        // Empty or whitespace-only input is reported through onError with code 2000 and never
        // reaches the presenter.
        if (zipCode.isBlank()) onError(
            ServerError(
                code = 2000,
                message = getString(R.string.error_invalid_postcode)
            )
        )
        else presenter?.onZipCodeSubmitted(zipCode)
    }

    override fun displayProgress() {
        // Each call builds a new dialog and replaces the stored reference.
        progressDialog = context.createProgressDialog()
        progressDialog?.show()
    }

    override fun hideProgress() {
        // Cleared after dismissing, so a second hideProgress does nothing.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onError(serverError: ServerError) {
        SnackbarUtility.showMessage(
            activity,
            serverError.getErrorMessage(context)
        )
    }

    override fun onLocationSelectionOrError() {
        // Pops this picker off the back stack after a selection or an error.
        fragmentManager?.popBackStack()
    }

    override fun handleBackPressed(): Boolean {
        // Hides the keyboard before the base class decides whether the back press is consumed.
        KeyboardUtility.hideKeyboard(activity)
        return super.handleBackPressed()
    }

    companion object {
        fun create(editedLocation: Location?): LocationPickerFragment {
            val locationFragment = LocationPickerFragment()
            // With a null location no arguments Bundle is set, which onViewCreated reads as
            // nothing being edited.
            if (editedLocation != null) {
                locationFragment.arguments = Bundle().apply {
                    putString(EDITED_LOCATION_ID_KEY, editedLocation.locationId)
                    putString(EDITED_LOCATION_DISPLAY_NAME_KEY, editedLocation.displayName)
                }
            }
            return locationFragment
        }

        private const val EDITED_LOCATION_ID_KEY = "EDITED_LOCATION_ID"
        private const val EDITED_LOCATION_DISPLAY_NAME_KEY = "EDITED_LOCATION_DISPLAY_NAME"
    }
}
