/*
 * Loads the landscape pollen calendar for a given region into a ResultForwardingActivity's
 * container, through a FragmentNavigation created on first use.
 */
package de.tk.apps.android.husteblume.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import de.tk.apps.android.husteblume.architecture.ResultForwardingActivity
import de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.landscape.PollenCalendarLandscapeFragment
import de.tk.apps.android.husteblume.utility.FragmentNavigation

import java.io.Serializable

class PollencalendarLandscapeNavigationController(
    val activity: ResultForwardingActivity,
    val containerId: Int
) {

    private val fragmentNavigation: FragmentNavigation by lazy {
        FragmentNavigation(
            containerId,
            activity as AppCompatActivity
        )
    }

    internal val currentFragment get() = fragmentNavigation.currentFragment

    /**
     * The region arrives as any Serializable and goes to newInstance unchanged, so its concrete
     * type is not checked here. Each call builds a new fragment and places it with
     * replaceFragment.
     */
    fun loadPollencalendarLandscapeFragment(regionToDisplay: Serializable) {
        val pollenCalendarFragment: Fragment = PollenCalendarLandscapeFragment.newInstance(regionToDisplay)
        fragmentNavigation.replaceFragment(pollenCalendarFragment)
    }
}
