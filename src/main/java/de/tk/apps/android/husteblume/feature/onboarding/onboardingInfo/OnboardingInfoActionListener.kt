package de.tk.apps.android.husteblume.feature.onboarding.onboardingInfo

/**
 * Interface to connect an Activity and a Fragment.
 */
interface OnboardingInfoActionListener {
}
