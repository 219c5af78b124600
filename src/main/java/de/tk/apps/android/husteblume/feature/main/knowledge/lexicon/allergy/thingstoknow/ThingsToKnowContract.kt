/*
 * Pairs the things-to-know view and presenter: the view sends the presenter an allergy id, and the
 * presenter looks up that allergy's texts and passes them back through initContent to build the
 * screen.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.thingstoknow

import android.content.Context

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.model.CrossAllergyData

interface ThingsToKnowContract {

    interface View : BaseView<Presenter> {
        fun initContent(context: Context, allergy: CrossAllergyData)
    }

    interface Presenter : BasePresenter {
        fun requestsTextsForAllergy(id: String)
    }
}
