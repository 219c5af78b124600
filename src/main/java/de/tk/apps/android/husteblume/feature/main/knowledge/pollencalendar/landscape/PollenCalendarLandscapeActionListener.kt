/*
 * Callbacks that the landscape calendar screen's host activity must implement.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.landscape

interface PollenCalendarLandscapeActionListener {
    fun onReturnToPortrait()
    fun onBackClicked()
}
