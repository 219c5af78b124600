/*
 * Contract between the cross-allergy screen and its presenter: the presenter loads data on
 * request, and the view receives the parsed pollen types to display.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas

import android.content.Context

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.allergy.oas.data.Pollentyp

interface OasContract {

    interface View : BaseView<Presenter> {
        /**
         * Called by the presenter with a context and the parsed data to build the list.
         */
        fun initContent(context: Context, pollen: Pollentyp)
    }

    interface Presenter : BasePresenter {
        fun requestData()
    }
}
