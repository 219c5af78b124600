/*
 * Collects a user's gender, age group, birth month, allergen choices and location during
 * onboarding, and hands them to an OnboardingSetupPresenter on save. Two presenters are involved.
 * The onboarding presenter is built in onCreate and receives the save, info and month requests. A
 * lazily created LocationPresenter loads locations in onStart and handles picker clicks forwarded
 * through LocationPickerView.Listener. Every radio, switch or location change re-runs
 * updateSaveButton, which enables saving only when both radio groups are checked, at least one
 * allergen is on and a location is selected. Location callbacks also scroll to the bottom once the
 * form becomes complete.
 */
package de.tk.apps.android.husteblume.feature.onboarding.onboardingSetup

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.feature.main.more.location.LocationActionListener
import de.tk.apps.android.husteblume.feature.main.more.location.LocationContract
import de.tk.apps.android.husteblume.feature.main.more.location.LocationPickerView
import de.tk.apps.android.husteblume.feature.main.more.location.LocationPickerViewOnboarding
import de.tk.apps.android.husteblume.feature.main.more.location.LocationPresenter
import de.tk.apps.android.husteblume.feature.main.more.personal_information.MonthAdapter
import de.tk.apps.android.husteblume.model.AgeGroup
import de.tk.apps.android.husteblume.model.Allergen
import de.tk.apps.android.husteblume.model.Gender
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.ui.LabeledSwitch
import de.tk.apps.android.husteblume.utility.SnackbarUtility

class OnboardingSetupFragment :
        BaseContractFragment<OnboardingSetupContract.Presenter>(),
        LocationPickerView.Listener,
        OnboardingSetupContract.View,
        LocationContract.View
{
    //---------------------------------------------------------------------------------------------
    // Member and Initializer
    //---------------------------------------------------------------------------------------------

    private var progressDialog: Dialog? = null

    // Created on first access, from onStart or a picker callback, so the activity is attached by
    // then. The host activity must also be a BaseActivity and a LocationActionListener, or these
    // casts throw.
    private val locationPresenter by lazy {
        LocationPresenter(activity as BaseActivity, activity as LocationActionListener, this, this)
    }

    //---------------------------------------------------------------------------------------------
    // Android
    //---------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The host activity must implement OnboardingSetupActionListener or the cast throws a
        // ClassCastException. This fragment is passed for both of the last two arguments.
        presenter = OnboardingSetupPresenter(
                activity as BaseActivity,
                activity as OnboardingSetupActionListener,
                this,
                this
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): android.view.View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.fragment_onboarding,
                container,
                false
        )
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initOnboardingHeaderTexts()

        view.findViewById<Button>(R.id.setup_save).apply {
            setOnClickListener {
                val allergens = getSelectedAllergens()
                // The user is built from the controls' state at click time. The spinner's
                // zero-based position is sent as a one-based month, so position 0 becomes 1 and
                // position 4 becomes 5. The allergen list carries every switch, not only the
                // checked ones.
                presenter?.onSaveClicked(
                        User(
                                getGenderFromRadioGroup(),
                                getAgeGroupFromRadioGroup(),
                                view.findViewById<Spinner>(R.id.month_spinner).selectedItemPosition + 1
                        ),
                        allergens
                )
            }
        }

        // populate spinner
        val months = presenter?.getMonths() ?: listOf()
        // Without a context the adapter stays null and the spinner gets no entries. An absent
        // presenter yields an empty month list.
        val spinnerAdapter = context?.let { MonthAdapter(it, months) }
        spinnerAdapter?.setDropDownViewResource(R.layout.spinner_dropdown_item_months)
        val spinner = view.findViewById<Spinner>(R.id.month_spinner)
        spinner?.adapter = spinnerAdapter

        // A change in either radio group re-evaluates whether saving is allowed.
        view.findViewById<RadioGroup>(R.id.radio_group_age_group).setOnCheckedChangeListener { _, _ ->
            updateSaveButton()
        }
        view.findViewById<RadioGroup>(R.id.radio_group_gender).setOnCheckedChangeListener { _, _ ->
            updateSaveButton()
        }

        // Ties each allergen to its switch. This map must be filled before updateSaveButton runs,
        // because isAllergenChecked and getSelectedAllergens read it. Location callbacks only
        // start from onStart, which follows onViewCreated.
        allergenMap = mapOf(
                Allergen.AMBROSIA to view.findViewById<LabeledSwitch>(R.id.switch_ambrosia),
                Allergen.ARTEMISIA to view.findViewById<LabeledSwitch>(R.id.switch_beifuss),
                Allergen.BETULA to view.findViewById<LabeledSwitch>(R.id.switch_birch),
                Allergen.ALNUS to view.findViewById<LabeledSwitch>(R.id.switch_erle),
                Allergen.FRAXINUS to view.findViewById<LabeledSwitch>(R.id.switch_ash),
                Allergen.POACEAE to view.findViewById<LabeledSwitch>(R.id.switch_grasses),
                Allergen.CORYLUS to view.findViewById<LabeledSwitch>(R.id.switch_hazel),
                Allergen.SECALE to view.findViewById<LabeledSwitch>(R.id.switch_rye)
        )

        // A single shared listener for all eight switches, so toggling any of them refreshes the
        // save button.
        val listener = CompoundButton.OnCheckedChangeListener { _, _ ->
            updateSaveButton()
        }
        allergenMap.values.forEach { switch ->
            switch.setOnCheckedChangeListener(listener)
        }

        // Clicks in the picker come back through the LocationPickerView.Listener methods below.
        view.findViewById<LocationPickerViewOnboarding>(R.id.location_picker).apply {
            setListener(this@OnboardingSetupFragment)
        }
    }

    // Replaces the shared personal-information headers with onboarding wording. It runs from
    // onViewCreated, where the fragment's view is already set.
    private fun initOnboardingHeaderTexts() {
        view?.findViewById<TextView>(R.id.personal_information_header_gender)?.text = getString(R.string.onboarding_gender)
        view?.findViewById<TextView>(R.id.personal_information_header_age_group)?.text = getString(R.string.onboarding_age_group)
        view?.findViewById<TextView>(R.id.personal_information_header_month)?.text = getString(R.string.onboarding_birth_month)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the fragment reloads the locations. Their callbacks
        // then refresh the picker and the save button.
        locationPresenter.retrieveLocations()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_info, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_info -> {
                presenter?.onInfoClicked()
                // Returning true marks the info item as handled. Any other item falls through to
                // the default handling.
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    // Called from every input listener and every location callback. The button is looked up fresh
    // each time, so nothing happens once the view is gone.
    private fun updateSaveButton() {
        val button = view?.findViewById<Button>(R.id.setup_save)
        button?.isEnabled = isSaveEnabled()
    }

    private lateinit var allergenMap: Map<Allergen, LabeledSwitch>

    // Yields one entry per mapped allergen, with its server value, its localized name and whether
    // its switch is on. Unchecked allergens are included with false.
    private fun getSelectedAllergens(): List<AllergenBasic> =
            allergenMap.map {
                AllergenBasic(
                        it.key.serverValue,
                        getString(it.key.displayTextId),
                        it.value.isChecked
                )
            }

    // A group with no checked button reports -1, which falls through to INVALID. Saving is only
    // enabled once a button in this group is checked.
    private fun getAgeGroupFromRadioGroup(): AgeGroup =
            when (view?.findViewById<RadioGroup>(R.id.radio_group_age_group)?.checkedRadioButtonId) {
                R.id.radio_button_20_to_40 -> AgeGroup.TWENTY_TO_FORTY
                R.id.radio_button_over_40 -> AgeGroup.OVER_FORTY
                R.id.radio_button_up_to_20 -> AgeGroup.UP_TO_TWENTY
                else -> AgeGroup.INVALID
            }

    // Any other id, including -1 for no selection, maps to OTHER.
    private fun getGenderFromRadioGroup(): Gender =
            when (view?.findViewById<RadioGroup>(R.id.radio_group_gender)?.checkedRadioButtonId) {
                R.id.radio_button_female -> Gender.FEMALE
                R.id.radio_button_male -> Gender.MALE
                else -> Gender.OTHER
            }

    // ORs all switch states, so [false, true, false, …] gives true. reduce needs a non-empty
    // collection, which holds because the map always has eight entries.
    private fun isAllergenChecked(): Boolean {
        return allergenMap.values.map {
            it.isChecked
        }.reduce { acc, b ->
            acc || b
        }
    }

    // All four conditions must hold. Both radio groups need a checked button (not -1), at least
    // one allergen switch must be on, and the picker must report a selected location. A missing
    // picker counts as not selected because of the == true comparison.
    private fun isSaveEnabled(): Boolean =
            view?.findViewById<RadioGroup>(R.id.radio_group_age_group)?.checkedRadioButtonId != -1 &&
                    view?.findViewById<RadioGroup>(R.id.radio_group_gender)?.checkedRadioButtonId != -1 &&
                    isAllergenChecked() &&
                    view?.findViewById<LocationPickerViewOnboarding>(R.id.location_picker)?.isLocationSelected() == true

    //---------------------------------------------------------------------------------------------
    // NetworkView
    //---------------------------------------------------------------------------------------------

    override fun onError(serverError: ServerError) {
        // Closes any open progress dialog before showing the error text in a snackbar. The
        // reference is dropped so that a later hide has nothing to dismiss.
        progressDialog?.dismiss()
        progressDialog = null
        SnackbarUtility.showMessage(activity as Activity?, serverError.getErrorMessage(context))
    }

    override fun onShowProgress() {
        // A new dialog is created on every call and replaces the stored reference.
        progressDialog = context.createProgressDialog()
        progressDialog?.show()
    }

    override fun onHideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    //---------------------------------------------------------------------------------------------
    // LocationView
    //---------------------------------------------------------------------------------------------

    override fun displayLocations(firstLocation: Location?, secondLocation: Location?) {
        // Ignores results that arrive while the fragment is not attached. After the picker shows
        // the locations, the button is refreshed. If the whole form is now complete, the screen
        // scrolls down to the end.
        if (isAdded) {
            view?.findViewById<LocationPickerViewOnboarding>(R.id.location_picker)?.displayLocations(firstLocation, secondLocation)
            updateSaveButton()
            if (isSaveEnabled()) {
                scrollToBottom()
            }
        }
    }

    override fun toggleAutomaticLocationSwitch() {
        if (isAdded) {
            // Follows the same steps as displayLocations: update the picker, refresh the button,
            // and scroll down if the form has become complete.
            view?.findViewById<LocationPickerViewOnboarding>(R.id.location_picker)?.toggleAutomaticLocationSwitch()
            updateSaveButton()
            if (isSaveEnabled()) {
                scrollToBottom()
            }
        }
    }

    override fun onUncheckAutomaticLocationSwitch() {
        if (isAdded) {
            // Clears the automatic switch and refreshes the button, which may now become disabled.
            // No scroll follows here.
            view?.findViewById<LocationPickerViewOnboarding>(R.id.location_picker)?.apply {
                setAutoLocationChecked(false)
            }
            updateSaveButton()
        }
    }

    //---------------------------------------------------------------------------------------------
    // LocationPickerView Listener
    //---------------------------------------------------------------------------------------------

    override fun onEditManualLocationClicked(isFirstLocation: Boolean) {
        // Each picker callback is forwarded to locationPresenter, which is created on first use.
        locationPresenter.onEditManualLocationClicked(isFirstLocation)
    }

    override fun onActivateLocationClicked(isFirstLocation: Boolean) {
        locationPresenter.onActivateLocationClicked(isFirstLocation)
    }

    override fun onAddNewLocationClicked() {
        locationPresenter.onAddNewLocationClicked()
    }

    override fun checkPermissionsForLocationAndToggleState(isChecked: Boolean) {
        locationPresenter.checkPermissionsForLocationAndToggleState(isChecked)
    }

    private fun scrollToBottom() {
        // post defers the scroll until queued layout work has run, so fullScroll sees the final
        // content height. The view is looked up again inside the runnable because it may be gone
        // by then.
        view?.findViewById<ScrollView>(R.id.scrollview)?.post {
            view?.findViewById<ScrollView>(R.id.scrollview)?.fullScroll(View.FOCUS_DOWN)
        }
    }


}
