package de.tk.apps.android.husteblume.feature.onboarding.onboardingIntro

/**
 * Interface to connect an Activity and a Fragment.
 */
interface OnboardingIntroActionListener {
    /**
     * Called when the intro screen is tapped or when the fragment's run() executes.
     */
    fun goToNewFeaturesScreen()
}
