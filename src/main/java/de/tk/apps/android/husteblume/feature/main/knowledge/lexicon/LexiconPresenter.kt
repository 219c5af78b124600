/*
 * Supplies the lexicon screen's data and navigation: a fixed pair of cross allergies, and an
 * allergen list sorted by name that is either capped or complete depending on a toggle. Each
 * request method pushes its result straight back into the view, and row taps become navigation
 * calls on the action listener. The toggle state lives only in this instance, so the list starts
 * collapsed whenever a presenter is created.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.Allergen
import de.tk.apps.android.husteblume.model.CrossAllergyData
import kotlinx.coroutines.CoroutineScope

/**
 * The ToolbarPresenter base also sets the toolbar to the lexicon title with back navigation.
 */
class LexiconPresenter(val activity: BaseActivity, val actionListener: LexiconActionListener, val view: LexiconContract.View, scope: CoroutineScope) : LexiconContract.Presenter, ToolbarPresenter(ToolbarParams(activity, activity.getString(R.string.lexikon_container_title), showBackNavigation = true)), CoroutineScope by scope {

    // region - Allergen Section
    private var showAllAllergies = false
    /**
     * Number of allergens kept while the list is collapsed.
     */
    private val ALLERGEN_COUNT_THRESHOLD = 5
    // endregion

    override fun requestAllergiesList() {
        view.onAllergiesListLoaded(listOf(CrossAllergyData.APPLE, CrossAllergyData.OAS))
    }

    override fun handleAllergyClicked(allergyId: String) {
        actionListener.onGoToAllergyFragment(allergyId)
    }

    // region - Allergen Section
    override fun onShowAllAllergiesClicked() {
        showAllAllergies = !showAllAllergies
    }

    override fun handleAllergenClicked(allergen: AllergenBasic) {
        actionListener.onGoToLexiconDetail(allergen = allergen)
    }

    override fun requestAllergensList() {
        // The enum values are only checked for emptiness; the entries actually shown come from
        // mapToBasicAllergen.
        initDataList(lexiconList = Allergen.values().toList())
    }

    private fun initDataList(lexiconList: List<Allergen>) {
        // If either list is empty, no callback is made, so the view keeps what it showed before
        // and the button text is not updated.
        if (lexiconList.isNotEmpty()) {
            val basicAllergenList = Allergen.mapToBasicAllergen(activity)

            if (basicAllergenList.isNotEmpty()) {
                // Example: with 12 mapped allergens in collapsed mode, the loop keeps the first 5
                // by name and toggleAllergyButton(true) makes the button offer to show all; after
                // one click, all 12 are sent with toggleAllergyButton(false).
                val basicAllergenFilteredList = basicAllergenList.sortedBy { it.name }
                if (!showAllAllergies) {
                    val amountList: MutableList<AllergenBasic> = mutableListOf()
                    for (element in basicAllergenFilteredList) {
                        if (amountList.size < ALLERGEN_COUNT_THRESHOLD) {
                            amountList.add(element)
                        }
                    }
                    view.onAllergensListLoaded(amountList)
                    view.toggleAllergyButton(!showAllAllergies)
                } else {
                    val basicAllergenSortedList = basicAllergenList.sortedBy { it.name }
                    view.onAllergensListLoaded(basicAllergenSortedList)
                    view.toggleAllergyButton(!showAllAllergies)
                }
            }
        }
    }
    // endregion

}
