/*
 * Pairs the apple strain screen's view and presenter: the presenter's requestsTextsForAllergy
 * gathers the allergen and tolerance list, then hands both, with a context, to the view's
 * initContent for rendering.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.apple

import android.content.Context

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.model.AppleStrainTolerance
import de.tk.apps.android.husteblume.model.CrossAllergyData

interface AppleContract {

    interface View : BaseView<Presenter> {
        fun initContent(context: Context, allergy: CrossAllergyData, toleranceList: List<AppleStrainTolerance>)
    }

    interface Presenter : BasePresenter {
        fun requestsTextsForAllergy(id: String)
    }

}
