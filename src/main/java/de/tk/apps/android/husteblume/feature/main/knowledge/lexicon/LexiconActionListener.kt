/*
 * Host callbacks from the lexicon: open an allergen's detail, or open an allergy by id.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon

import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic

interface LexiconActionListener {
    fun onGoToLexiconDetail(allergen: AllergenBasic)
    fun onGoToAllergyFragment(allergyId: String)
}
