/*
 * Defines the lexicon screen's view and presenter. The presenter loads the allergen and
 * cross-allergy lists and handles taps. The view receives the loaded lists and shows, toggles or
 * hides the allergy button.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.CrossAllergyData

interface LexiconContract {
    interface View : BaseView<Presenter> {
        fun onAllergensListLoaded(dataList: List<AllergenBasic>)
        fun onAllergiesListLoaded(dataList: List<CrossAllergyData>)
        /**
         * showAllAllergies tells the view which of the button's two states to show.
         */
        fun toggleAllergyButton(showAllAllergies: Boolean)
        fun hideAllergyButton()
        fun onEnterLexiconFragment()
    }

    interface Presenter : BasePresenter {
        fun requestAllergensList()
        fun requestAllergiesList()
        fun handleAllergenClicked(allergen: AllergenBasic)
        fun handleAllergyClicked(allergyId: String)
        fun onShowAllAllergiesClicked()
    }
}
