/*
 * Declares no members; the fragment requires its host activity to implement it.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar

interface PollenCalendarActionListener {
}
