package de.tk.apps.android.husteblume.feature.main.more.selftest

/**
 * Implemented by the host activity; SelftestFragment casts its activity to this type.
 */
interface SelftestActionListener {

    /**
     * Allows the [SelftestFragment] to start a [SelftestActivity]
     */
    fun onStartSelftestActivity()
}
