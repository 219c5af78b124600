/*
 * Callbacks for info and export actions; export carries an identifier string.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.monthly

interface MonthlyEvaluationActionListener {
    fun onInfoClicked()
    fun onExportClicked(uiIdentifier: String)
}
