/*
 * Implemented by the hosting activity to move on to step four.
 */
package de.tk.apps.android.husteblume.feature.selftest.three

interface SelftestThreeActionListener {
    fun onGoToSelftestFour()
}
