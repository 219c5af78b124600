/*
 * Drives the four selftest screens inside one activity container. Each load method builds a new
 * fragment for its step and hands it to one shared FragmentNavigation bound to the given container
 * id. Step one goes through replaceFragment, while steps two to four go through
 * replaceFragmentAndAddToBackStack, so the first step is meant to be loaded before the later ones.
 */
package de.tk.apps.android.husteblume.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import de.tk.apps.android.husteblume.feature.selftest.SelftestActivity
import de.tk.apps.android.husteblume.feature.selftest.four.SelftestFourFragment
import de.tk.apps.android.husteblume.feature.selftest.one.SelftestOneFragment
import de.tk.apps.android.husteblume.feature.selftest.three.SelftestThreeFragment
import de.tk.apps.android.husteblume.feature.selftest.two.SelftestTwoFragment
import de.tk.apps.android.husteblume.utility.FragmentNavigation

/**
 * Navigation controller for the selftest screens.
 */
class SelftestNavigationController(private val selftestActivity: SelftestActivity,
                                   private val containerId: Int) {

    /**
     * Built on first access, so the activity cast and the container id are only used once a load
     * or getCurrentFragment call first happens.
     */
    private val fragmentNavigation: FragmentNavigation by lazy {
        FragmentNavigation(containerId, selftestActivity as AppCompatActivity)
    }

    internal fun getCurrentFragment(): Fragment? {
        return fragmentNavigation.currentFragment
    }

    /**
     * Every load call creates a fresh fragment instead of reusing an earlier instance of the same
     * step.
     */
    fun loadSelftestOneFragment() {
        val appointmentsFragment = SelftestOneFragment()
        fragmentNavigation.replaceFragment(appointmentsFragment)
    }

    fun loadSelftestTwoFragment() {
        val nextFragment = SelftestTwoFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(nextFragment)
    }

    fun loadSelftestThreeFragment() {
        val nextFragment = SelftestThreeFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(nextFragment)
    }

    fun loadSelftestFourFragment() {
        val nextFragment = SelftestFourFragment()
        fragmentNavigation.replaceFragmentAndAddToBackStack(nextFragment)
    }

}
