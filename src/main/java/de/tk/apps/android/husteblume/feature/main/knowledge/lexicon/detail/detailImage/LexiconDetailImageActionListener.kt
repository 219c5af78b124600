/*
 * Lets the image screen's presenter ask its host to hide navigation.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.detail.detailImage

interface LexiconDetailImageActionListener {

    fun hideBottomNavigationBar()

}
