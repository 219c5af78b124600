/*
 * Loads the apple strain data for an allergy and passes it to the view. It also sets up the
 * toolbar with the apple title and a back arrow. Coroutine scope calls are delegated to the scope
 * the fragment supplies.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.apple

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.model.AppleStrainTolerance
import de.tk.apps.android.husteblume.model.CrossAllergyData
import de.tk.apps.android.husteblume.utility.JSONUtility

import kotlinx.coroutines.CoroutineScope

class ApplePresenter(
    val activity: BaseActivity,
    val actionListener: AppleActionListener,
    val view: AppleContract.View,
    scope: CoroutineScope
) : ToolbarPresenter(
    toolbarParams = ToolbarParams(
        activity = activity,
        title = activity.getString(R.string.apple_title_text),
        showBackNavigation = true
    )
), AppleContract.Presenter, CoroutineScope by scope
{
    // Runs synchronously: it looks up the allergen, parses the whole table and renders it in one
    // call.
    override fun requestsTextsForAllergy(id: String)
    {
        val allergy = CrossAllergyData.getLexiconAllergen(id)

        // TypeToken keeps the generic element type that erasure would otherwise drop, so Gson
        // builds AppleStrainTolerance objects.
        val listType = object : TypeToken<List<AppleStrainTolerance>>() {}.type
        val toleranceList: List<AppleStrainTolerance> = Gson().fromJson(JSONUtility.readFileAsString(activity, "apfeltabelle.json"), listType)

        view.initContent(activity, allergy, toleranceList)
    }
}
