/*
 * Lets the fourth selftest step read the shared answers and hand the computed score on.
 */
package de.tk.apps.android.husteblume.feature.selftest.four

import de.tk.apps.android.husteblume.feature.selftest.SelftestValues

interface SelftestFourActionListener {

    fun onGoToSelftestResult(result: Int?)

    val selftestValues: SelftestValues
}
