/*
 * Hosts the onboarding flow in one fragment container and swaps screens through FragmentNavigation
 * when its fragments call back through the listener interfaces it implements. The flow starts with
 * the intro and moves to the new-features screen, whose content depends on the "migrated" extra
 * set by createIntent. From there it may open the info or setup screens or the manual location
 * picker, and it ends by finishing itself and starting MainActivity. Back presses go first to the
 * current fragment when that fragment is a BaseContractFragment.
 */
package de.tk.apps.android.husteblume.feature.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.more.location.LocationActionListener
import de.tk.apps.android.husteblume.feature.main.more.location.locationpicker.LocationPickerActionListener
import de.tk.apps.android.husteblume.feature.main.more.location.locationpicker.LocationPickerFragment
import de.tk.apps.android.husteblume.feature.onboarding.onboardingInfo.OnboardingInfoActionListener
import de.tk.apps.android.husteblume.feature.onboarding.onboardingInfo.OnboardingInfoFragment
import de.tk.apps.android.husteblume.feature.onboarding.onboardingIntro.OnboardingIntroActionListener
import de.tk.apps.android.husteblume.feature.onboarding.onboardingIntro.OnboardingIntroFragment
import de.tk.apps.android.husteblume.feature.onboarding.onboardingNewFeatures.OnboardingNewFeaturesActionListener
import de.tk.apps.android.husteblume.feature.onboarding.onboardingNewFeatures.OnboardingNewFeaturesFragment
import de.tk.apps.android.husteblume.feature.onboarding.onboardingSetup.OnboardingSetupActionListener
import de.tk.apps.android.husteblume.feature.onboarding.onboardingSetup.OnboardingSetupFragment
import de.tk.apps.android.husteblume.model.Location
import de.tk.apps.android.husteblume.utility.FragmentNavigation

class OnboardingActivity : BaseActivity(), OnboardingIntroActionListener,
        OnboardingInfoActionListener, OnboardingNewFeaturesActionListener, OnboardingSetupActionListener,
        LocationActionListener, LocationPickerActionListener {

    // region Properties & Fields
    private val fragmentNavigation: FragmentNavigation by lazy { FragmentNavigation(R.id.on_boarding_fragment_container, this) }

    companion object {

        /**
         * The migrationNeeded flag is stored under the "migrated" key, and
         * loadOnboardingNewFeaturesFragment reads it back under the same key, so the two strings
         * must stay identical.
         */
        fun createIntent(context: Context, migrationNeeded: Boolean): Intent {
            val onBoardingActivityIntent = Intent(context, OnboardingActivity::class.java)
            onBoardingActivityIntent.putExtra("migrated", migrationNeeded)
            return onBoardingActivityIntent
        }
    }
    // endregion

    // region Lifecycle Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before any fragment is loaded, because the container that
        // FragmentNavigation fills comes from this layout.
        setContentView(R.layout.activity_on_boarding)

        // Only load the intro on first creation; on recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            loadOnboardingIntroFragment()
        }
    }
    // endregion

    // region Helper Methods
    private fun loadOnboardingIntroFragment() {
        val fragment = OnboardingIntroFragment()
        fragmentNavigation.replaceFragment(fragment)
    }

    /**
     * If the activity was started without createIntent, the extra is missing and the default of
     * false is passed to the new-features fragment.
     */
    private fun loadOnboardingNewFeaturesFragment() {
        //Check if the user was migrated by query the intent.
        val fragment = OnboardingNewFeaturesFragment.newInstance(intent.getBooleanExtra("migrated", false))
        fragmentNavigation.replaceFragment(fragment)
    }
    // endregion

    // region Goto intro, info, new features and main app
    override fun goToSetup() {
        val onboardingSetupFragment = OnboardingSetupFragment()
        fragmentNavigation.replaceFragment(onboardingSetupFragment)
    }

    /**
     * Uses replaceFragmentAndAddToBackStack, unlike the intro, new-features and setup screens,
     * which use replaceFragment.
     */
    override fun goToInformation() {
        val fragment = OnboardingInfoFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(fragment)
    }

    override fun goToNewFeaturesScreen() {
        loadOnboardingNewFeaturesFragment()
    }

    /**
     * finish() only marks the activity to close, so startActivity still runs afterwards. Once
     * MainActivity is shown, onboarding is no longer in the task to return to.
     */
    override fun goToMainApp() {
        finish()
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }
    // endregion

    // region Goto Main App
    override fun goToApp() {
        finish()
        startActivity(Intent(this, MainActivity::class.java))
    }
    // endregion

    override fun onGoToManualLocationPicker(editingLocation: Location?) {
        val fragment = LocationPickerFragment.create(editingLocation)
        fragmentNavigation.replaceFragmentAndAddToBackStack(fragment)
    }

    /**
     * If the current fragment is a BaseContractFragment and handleBackPressed returns true, the
     * press is consumed. In every other case, including a fragment of another type or no fragment,
     * the default back handling runs.
     */
    override fun onBackPressed() {
        val currentFragment = fragmentNavigation.currentFragment
        if (currentFragment is BaseContractFragment<*>) {
            if (!currentFragment.handleBackPressed()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

}
