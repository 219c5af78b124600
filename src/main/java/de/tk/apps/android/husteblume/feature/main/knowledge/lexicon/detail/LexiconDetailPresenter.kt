/*
 * Looks up lexicon data by allergen id through AllergenLexiconDetail.getLexiconAllergen and drives
 * the view with it. The same presenter also configures the toolbar with the allergen name and back
 * navigation. Host navigation, for fullscreen images and the bottom bar, goes through the action
 * listener.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.detail

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.model.AllergenLexiconDetail

class LexiconDetailPresenter(
        val activity: BaseActivity,
        val actionListener: LexiconDetailActionListener,
        val view: LexiconDetailContract.View,
        private val allergenName: String
) : LexiconDetailContract.Presenter, ToolbarPresenter(
    ToolbarParams(
            activity,
            allergenName,
            showBackNavigation = true
    )
) {

    override fun setRegions(id: String) {
        // A null or empty heyday image list means there is nothing to switch between, so the
        // region controls are hidden instead.
        val hasRegionGraphics =
                !AllergenLexiconDetail.getLexiconAllergen(id).heydayImages.isNullOrEmpty()
        if (hasRegionGraphics) {
            // The order of these names decides which heyday image each spinner position shows,
            // because the position indexes heydayImages directly.
            val regionList =
                    listOf(
                            activity.getString(R.string.entire_germany),
                            activity.getString(R.string.northern_german_area),
                            activity.getString(R.string.middle_east_german_area),
                            activity.getString(R.string.southern_german_area),
                            activity.getString(R.string.western_german_area)
                    )
            view.initSpinnerAdapter(regionList)
        } else {
            view.hideHeydayGraphics()
        }
    }

    override fun setResourceForRegion(id: String, position: Int) {
        view.setHeydayInfo(AllergenLexiconDetail.getLexiconAllergen(id), position)
    }

    override fun setTextsForAllergen(id: String) {
        val allergen = AllergenLexiconDetail.getLexiconAllergen(id)
        view.fillAllergenTextSections(allergen)
    }

    override fun setAllergenImageList(id: String) {
        // Takes the name of the entry found for the id, resolves it again with valueOf, and gives
        // that entry's photo list to the pager.
        val allergenResourceName = AllergenLexiconDetail.getLexiconAllergen(id).name
        val allergen = AllergenLexiconDetail.valueOf(allergenResourceName)
        view.initViewPagerAdapter(allergen.allergenImages)
    }

    /**
     * allergenName is the constructor value that came from the fragment arguments, not something
     * derived from the id.
     */
    override fun passResourceToFullscreenFragment(resourceId: Int) {
        actionListener.onGoToLexiconDetailImage(resourceId, allergenName)
    }

    /**
     * Hands the bottom navigation bar back to the host each time the fragment resumes.
     */
    override fun onFragmentResume() {
        actionListener.showBottomNavigationBar()
    }
}
