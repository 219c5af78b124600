/*
 * Shows and edits the user's gender, age group and birth month, and saves changes before the user
 * leaves by back press or bottom-bar tab. On entry the presenter supplies month names and later
 * pushes the user into onUserDataLoaded. Leaving with changed inputs calls onSaveAction instead;
 * onBeforeUserDataSave, then onUserDataSaved or onError, manage a progress dialog, and success or
 * a confirmed discard ends in forceBackNavigation, which completes the deferred tab switch or back
 * press.
 */
package de.tk.apps.android.husteblume.feature.main.more.personal_information

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Spinner
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.model.AgeGroup
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.model.Gender
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.utility.DialogUtility
import de.tk.apps.android.husteblume.utility.WebtrekkUtility

class PersonalInformationFragment: BaseContractFragment<PersonalInformationContract.Presenter>(), PersonalInformationContract.View {
    /**
     * Progress dialog shown while a save runs; cleared on success or error.
     */
    private var dialog: Dialog? = null
    /**
     * Once true, handleBackPressed skips the change check and returns false; this class never
     * resets it.
     */
    private var forceBackNavigation: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be both a BaseActivity and a PersonalInformationActionListener,
        // or these casts throw ClassCastException.
        presenter = (
            PersonalInformationPresenter(
                activity as BaseActivity,
                activity as PersonalInformationActionListener,
                this,
                this
            )
        )
        WebtrekkUtility.webtrekk(context, Analytics.MORE_PROFILE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_personal_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val months = presenter?.months ?: emptyList()
        val arrayAdapter = context?.let { MonthAdapter(it, months) }
        arrayAdapter?.setDropDownViewResource(R.layout.spinner_dropdown_item_months)

        requireView().findViewById<Spinner>(R.id.month_spinner)?.adapter = arrayAdapter
        // Runs after the adapter is attached, so the spinner already has month entries when
        // onUserDataLoaded selects one.
        presenter?.onEnterScreen()
    }

    /**
     * If the inputs differ from the loaded user, keeps functionToInvoke for forceBackNavigation
     * and starts a save; the result says whether that happened.
     */
    override fun handleTabChange(functionToInvoke: () -> Unit): Boolean {
        val gender = getGenderFromRadioGroup()
        val ageGroup = getAgeGroupFromRadioGroup()
        // Spinner positions are zero-based and months one-based: position 0 gives month 1,
        // position 11 gives month 12.
        val birthMonth = requireView().findViewById<Spinner>(R.id.month_spinner).selectedItemPosition + 1
        val dataChanged = presenter?.userDataChanged(gender, ageGroup, birthMonth) ?: false
        if (dataChanged) {
            bottomBarClickFunction = functionToInvoke
            handleSave(gender, ageGroup, birthMonth)
        }
        return dataChanged
    }

    /**
     * Same check as handleTabChange, but clears the stored tab function so forceBackNavigation
     * uses the activity's back press.
     */
    override fun handleBackPressed(): Boolean {
        if (!forceBackNavigation) {
            val gender = getGenderFromRadioGroup()
            val ageGroup = getAgeGroupFromRadioGroup()
            val birthMonth = requireView().findViewById<Spinner>(R.id.month_spinner).selectedItemPosition + 1
            val dataChanged = presenter?.userDataChanged(gender, ageGroup, birthMonth) ?: false
            if (dataChanged) {
                bottomBarClickFunction = null
                handleSave(gender, ageGroup, birthMonth)
            }
            return dataChanged
        }
        return false
    }

    private fun getAgeGroupFromRadioGroup(): AgeGroup {
        // checkedRadioButtonId is -1 when nothing is checked, which falls to the else branch as
        // INVALID.
        return when (requireView().findViewById<RadioGroup>(R.id.radio_group_age_group).checkedRadioButtonId) {
            R.id.radio_button_up_to_20 -> AgeGroup.UP_TO_TWENTY
            R.id.radio_button_20_to_40 -> AgeGroup.TWENTY_TO_FORTY
            R.id.radio_button_over_40 -> AgeGroup.OVER_FORTY
            else -> AgeGroup.INVALID
        }
    }

    private fun getGenderFromRadioGroup(): Gender {
        // Nothing checked maps to OTHER, and onUserDataLoaded clears the group for OTHER, so the
        // value round-trips.
        return when (requireView().findViewById<RadioGroup>(R.id.radio_group_gender).checkedRadioButtonId) {
            R.id.radio_button_male -> Gender.MALE
            R.id.radio_button_female -> Gender.FEMALE
            else -> Gender.OTHER
        }
    }

    private fun handleSave(gender: Gender, ageGroup: AgeGroup, birthMonth: Int) {
        presenter?.onSaveAction(gender, ageGroup, birthMonth)
    }

    override fun onUserDataLoaded(user: User) {
        // check(-1) clears the group, so a gender other than MALE or FEMALE leaves both buttons
        // unchecked; the age group below does the same.
        requireView().findViewById<RadioGroup>(R.id.radio_group_gender)?.check(
            when (user.gender) {
                Gender.MALE -> R.id.radio_button_male
                Gender.FEMALE -> R.id.radio_button_female
                else -> -1
            }
        )

        requireView().findViewById<RadioGroup>(R.id.radio_group_age_group)?.check(
            when (user.ageGroup) {
                AgeGroup.UP_TO_TWENTY -> R.id.radio_button_up_to_20
                AgeGroup.TWENTY_TO_FORTY -> R.id.radio_button_20_to_40
                AgeGroup.OVER_FORTY -> R.id.radio_button_over_40
                else -> -1
            }
        )
        // Converts the one-based month back to a position: birthMonth 3 selects position 2; a null
        // month selects the first entry.
        requireView().findViewById<Spinner>(R.id.month_spinner)?.setSelection(user.birthMonth?.minus(1) ?: 0)
    }

    override fun onUserDataSaved() {
        dialog?.dismiss()
        dialog = null
        forceBackNavigation()
    }

    /**
     * Save failed: close the progress dialog and let the user discard the edits or stay.
     */
    override fun onError(serverError: ServerError) {
        dialog?.dismiss()
        dialog = null
        showDiscardChangesDialog()
    }

    override fun onBeforeUserDataSave() {
        dialog = context.createProgressDialog()
        dialog?.show()
    }

    private fun showDiscardChangesDialog() {
        // The positive button leaves without the unsaved edits; the negative one keeps the user on
        // the screen with them.
        DialogUtility.showDialog(context, getString(R.string.error_general_title), getString(R.string.discard_changes), object: DialogUtility.DialogListener {
            override fun onPositiveButtonClicked() {
                forceBackNavigation()
            }

            override fun onNegativeButtonClicked() {
                // do nothing
            }
        }, getString(R.string.button_title_discard))
    }

    /**
     * Sets the flag first so later handleBackPressed calls return false, then runs the stored tab
     * function if present, otherwise asks the activity to go back.
     */
    private fun forceBackNavigation() {
        forceBackNavigation = true
        if (bottomBarClickFunction != null) {
            bottomBarClickFunction?.invoke()
        } else {
            activity?.onBackPressed()
        }
    }
}
