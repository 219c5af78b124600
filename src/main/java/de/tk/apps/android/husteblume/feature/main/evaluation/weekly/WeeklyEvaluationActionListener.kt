/*
 * Callbacks for info and export clicks, export passing a UI identifier.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.weekly

interface WeeklyEvaluationActionListener {

    fun onInfoClicked()

    fun onExportClicked(uiIdentifier: String)

}
