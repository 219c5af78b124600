package de.tk.apps.android.husteblume.feature.main.more.selftest.result

/**
 * Implemented by the host activity, which SelftestResultFragment casts to this type.
 */
interface SelftestResultActionListener {

    /**
     * Allows the activity to be restarted by its presenter or fragment
     */
    fun onRepeatSelftestActivity()
}
