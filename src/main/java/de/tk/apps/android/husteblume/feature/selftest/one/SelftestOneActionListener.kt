/*
 * Declares the callback the first selftest page uses to move on.
 */
package de.tk.apps.android.husteblume.feature.selftest.one

interface SelftestOneActionListener {
    fun onGoToSelftestTwo()
}
