/*
 * Implemented by the hosting activity to move on to step three.
 */
package de.tk.apps.android.husteblume.feature.selftest.two

interface SelftestTwoActionListener {
    fun onGoToSelftestThree()
}
