/*
 * Shows the new-features onboarding screen and forwards its single button to a presenter.
 * newInstance stores a migration flag in the arguments, and the fragment reads it to relabel the
 * button and to choose which presenter action a click triggers. The presenter is built in onCreate
 * from the hosting activity. The presenter then drives displayProgress, dismissProgress and
 * onError, which share one progress dialog reference.
 */
package de.tk.apps.android.husteblume.feature.onboarding.onboardingNewFeatures

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.utility.DarkThemeUtility
import de.tk.apps.android.husteblume.utility.DialogUtility

class OnboardingNewFeaturesFragment : BaseContractFragment<OnboardingNewFeaturesContract.Presenter>(), OnboardingNewFeaturesContract.View, View.OnClickListener {

    // Without arguments the user is treated as not migrated
    private val hasMigrated: Boolean by lazy { arguments?.getBoolean(HAS_MIGRATED_IDENTIFIER) ?: false }
    /**
     * Holds the dialog currently tracked, and is reset to null after dismissing so displayProgress
     * builds a fresh one.
     */
    private var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts throw if the hosting activity is not a BaseActivity that also implements
        // OnboardingNewFeaturesActionListener.
        presenter = OnboardingNewFeaturesPresenter(activity as BaseActivity, activity as OnboardingNewFeaturesActionListener, this, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_on_boarding_new_features, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Migrated users see the migration title on the same button that onClick then routes to
        // the start-app action.
        if (hasMigrated) {
            requireView().findViewById<Button>(R.id.on_boarding_setup_screen_button).text = context?.getString(R.string.intro_button_migration_title)
        }
        // Copied into a local so the null check smart-casts it for the calls below.
        val context = context
        if (context != null) {
            // In dark theme the four checkmark icons are tinted white; otherwise they keep their
            // layout color.
            if (DarkThemeUtility.isDarkTheme(context)) {
                requireView().findViewById<ImageView>(R.id.onboarding_new_features_checkmark_1)?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                requireView().findViewById<ImageView>(R.id.onboarding_new_features_checkmark_2)?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                requireView().findViewById<ImageView>(R.id.onboarding_new_features_checkmark_3)?.setColorFilter(ContextCompat.getColor(context, R.color.white))
                requireView().findViewById<ImageView>(R.id.onboarding_new_features_checkmark_4)?.setColorFilter(ContextCompat.getColor(context, R.color.white))
            }
        }
        initOnClickListeners()
    }

    private fun initOnClickListeners() {
        requireView().findViewById<Button>(R.id.on_boarding_setup_screen_button).setOnClickListener(this)
    }

    override fun onClick(view: android.view.View?) {
        when (view?.id) {
            R.id.on_boarding_setup_screen_button -> {
                // True calls onStartAppButtonClicked, while false or missing arguments call
                // onSetupButtonClicked.
                if (hasMigrated) {
                    presenter?.onStartAppButtonClicked()
                } else {
                    presenter?.onSetupButtonClicked()
                }
            }
        }
    }

    override fun displayProgress() {
        // Skips creation while a dialog is already showing, so repeated calls do not stack
        // dialogs; a tracked dialog that is no longer showing is replaced.
        if (progressDialog == null || !progressDialog!!.isShowing) {
            progressDialog = context.createProgressDialog()
            progressDialog?.show()
        }
    }

    override fun dismissProgress() {
        // Clearing the reference lets the next displayProgress create a new dialog.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onError(error: ServerError) {
        // Closes any progress dialog first, leaving the same state as dismissProgress, before the
        // migration error dialog is shown.
        progressDialog?.dismiss()
        progressDialog = null
        DialogUtility.showOnlineMigrationError(context)
    }

    companion object {
        /**
         * Argument key shared by newInstance and the lazy hasMigrated read.
         */
        private var HAS_MIGRATED_IDENTIFIER = "has_migrated"
        /**
         * Stores the flag in the fragment's arguments Bundle, which Android restores when it
         * recreates the fragment.
         */
        fun newInstance(hasMigrated: Boolean): Fragment {
            val fragment = OnboardingNewFeaturesFragment()
            val bundle = Bundle()
            bundle.putBoolean(HAS_MIGRATED_IDENTIFIER, hasMigrated)
            fragment.arguments = bundle
            return fragment
        }
    }
}
