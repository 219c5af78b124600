/*
 * Callbacks that the host activity must implement, for the return-to-portrait and info actions of
 * the landscape weekly evaluation.
 */
package de.tk.apps.android.husteblume.feature.detailedevaluation.weekly

interface DetailedWeeklyEvaluationActionListener {

    fun onReturnToPortrait()

    fun onInfoClicked()
}
