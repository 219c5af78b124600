/*
 * The presenter looks up an allergy's lexicon texts through CrossAllergyData and hands them to the
 * view's initContent within the same call, using the activity as the Context. It acts as a
 * CoroutineScope by delegating to the scope it is given.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.thingstoknow

import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.model.CrossAllergyData

import kotlinx.coroutines.CoroutineScope

class ThingsToKnowPresenter(val activity: BaseActivity,
                            val actionListener: ThingsToKnowActionListener,
                            val view: ThingsToKnowContract.View,
                            scope: CoroutineScope
) : ThingsToKnowContract.Presenter, CoroutineScope by scope {

    override fun requestsTextsForAllergy(id: String) {
        val allergyText = CrossAllergyData.getLexiconAllergen(id)
        view.initContent(activity, allergyText)
    }
}
