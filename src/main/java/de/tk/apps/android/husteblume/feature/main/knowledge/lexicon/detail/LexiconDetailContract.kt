/*
 * Defines the view and presenter contract for the lexicon detail screen. The presenter takes an
 * allergen id, looks the allergen up and pushes its texts, photo resource ids, region names and
 * heyday images to the view. The spinner position it receives in setResourceForRegion is used as
 * an index into the heyday images.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.detail

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.model.AllergenLexiconDetail

interface LexiconDetailContract {

    interface View : BaseView<Presenter> {
        fun fillAllergenTextSections(allergen: AllergenLexiconDetail?)
        fun setHeydayInfo(allergen: AllergenLexiconDetail?, position: Int)
        fun initViewPagerAdapter(resourceArray: List<Int>)
        fun initSpinnerAdapter(regionList: List<String>)
        fun hideHeydayGraphics()
    }

    interface Presenter : BasePresenter {
        fun setRegions(id: String)
        fun setResourceForRegion(
                id: String,
                position: Int
        )

        fun setTextsForAllergen(id: String)
        fun setAllergenImageList(id: String)
        fun passResourceToFullscreenFragment(resourceId: Int)
    }
}
