/*
 * Backs the allergen settings screen: it loads allergens from the Realm store, orders them for
 * display and saves the user's selection. processAdapterData reads detailed allergens in a
 * coroutine of the injected scope, maps them to switch items and gives the resorted list to the
 * view on the main thread. Saving needs at least one selected allergen, then resets server
 * thresholds for the request list, writes the allergen list to Realm, clears the evaluation cache
 * and signals the view.
 */
package de.tk.apps.android.husteblume.feature.main.more.allergenic

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationRepository
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.feature.main.more.pollen.TAG_POLLEN
import de.tk.apps.android.husteblume.model.AllergenDetailed
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.AlarmRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class AllergenicPresenter(
        val activity: BaseActivity,
        val actionListener: AllergenicActionListener,
        val view: AllergenicContract.View,
        scope: CoroutineScope
) : ToolbarPresenter(
        ToolbarParams(
                activity = activity,
                title = activity.getString(R.string.allergenic_button_text),
                showBackNavigation = true
        )
), AllergenicContract.Presenter, CoroutineScope by scope {

    override fun saveNewPositionsAndStates(allergenList: MutableList<AllergenBasic>, requestList: MutableList<AllergenBasic>) {
        // An empty list, or one with nothing selected, takes the warning branch, so nothing is
        // saved.
        if (allergenList.any { it.isSelected }) {
            activity.launch {
                // Threshold resets run in a child coroutine on the default dispatcher; a
                // ServerError for one id is logged and the loop moves on to the next.
                launch(Dispatchers.Default) {
                    val credentials = RealmHelper.getCredentials()
                    requestList.forEach {
                        try {
                            AlarmRepository.updateAllergenThreshold(credentials, it.id, 0)
                        } catch (e: ServerError) {
                            Timber.tag(TAG_POLLEN).e(e)
                        }
                    }
                }
                updateAllergenicChanges(allergenList = allergenList)
                // The cache clear and the done callback switch to the main thread because they
                // touch the view.
                withContext(Dispatchers.Main) {
                    EvaluationRepository.clearCache()
                    view.onSavingDone()
                }
            }
        } else {
            view.showAtLeastOneAllergenNeedsToBeActive()
        }
    }

    private fun updateAllergenicChanges(allergenList: List<AllergenBasic>) {
        RealmHelper.insertOrUpdateAllergens(allergenList)
    }

    override fun processAdapterData() {
        getAllSwitchItemsFromDB()
    }

    private fun mapDetailedListToSwitchItemsList(it: List<AllergenDetailed>): MutableList<AllergenBasic> {
        return it.map { allergenDetailed ->
            AllergenBasic(
                    id = allergenDetailed.id,
                    name = allergenDetailed.name,
                    isSelected = allergenDetailed.isSelected ?: false
            )
        }.toMutableList()
    }

    private fun getAllSwitchItemsFromDB() {
        var allergenList: MutableList<AllergenBasic>
        launch {
            // The read is awaited at once, so allergenList is set before the display step.
            allergenList = async {
                mapDetailedListToSwitchItemsList(RealmHelper.getAllDetailedAllergens())
            }.await()
            withContext(Dispatchers.Main) {
                view.displayAllergens(resortAllergenList(allergenList))
            }
        }
    }

    /**
     * Selected allergens come first in their incoming order, and unselected ones follow sorted by
     * name: for example, [Birke off, Erle on, Ambrosia off] becomes [Erle, Ambrosia, Birke]. A new
     * list is returned.
     */
    override fun resortAllergenList(allergenList: MutableList<AllergenBasic>): MutableList<AllergenBasic> {
        val list = ArrayList<AllergenBasic>()
        val activeAllergens = allergenList.filter {
            it.isSelected
        }
        val inActiveAllergens = allergenList.filter {
            !it.isSelected
        }.sortedBy { it.name }
        list.addAll(activeAllergens)
        list.addAll(inActiveAllergens)
        return list
    }

}
