/*
 * Navigation callbacks the knowledge screen's host receives for three destinations.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge

interface KnowledgeActionListener {
    fun onGoToLexicon()
    fun onGoToPollencalendar()
    fun onGoToMedia()
}
