/*
 * Callbacks for the daily evaluation's info and export actions.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.daily

interface DailyEvaluationActionListener {
    fun onInfoClicked()
    fun onExportClicked(uiIdentifier: String)
}
