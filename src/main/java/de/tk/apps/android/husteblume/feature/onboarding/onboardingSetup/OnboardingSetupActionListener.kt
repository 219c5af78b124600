/*
 * Navigation callbacks the host activity provides for leaving onboarding setup.
 */
package de.tk.apps.android.husteblume.feature.onboarding.onboardingSetup

interface OnboardingSetupActionListener {
    fun goToMainApp()
    fun goToInformation()
}
