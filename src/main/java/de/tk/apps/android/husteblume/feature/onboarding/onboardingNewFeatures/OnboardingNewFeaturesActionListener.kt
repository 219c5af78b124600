/*
 * Navigation callbacks the hosting activity must implement for the new-features onboarding screen.
 */
package de.tk.apps.android.husteblume.feature.onboarding.onboardingNewFeatures

interface OnboardingNewFeaturesActionListener{
    fun goToApp()
    fun goToSetup()
}
