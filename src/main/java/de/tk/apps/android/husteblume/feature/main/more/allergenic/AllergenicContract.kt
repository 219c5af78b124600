/*
 * Defines the allergen settings screen in two parts: the presenter loads, re-sorts and saves the
 * list, and the view shows it and reports either a finished save or a validation error.
 */
package de.tk.apps.android.husteblume.feature.main.more.allergenic

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic

interface AllergenicContract {

    interface Presenter : BasePresenter {

    fun processAdapterData()
        /**
         * The fragment passes the full ordered list, plus only the entries whose isSelected is
         * false.
         */
        fun saveNewPositionsAndStates(allergenList: MutableList<AllergenBasic>, requestList: MutableList<AllergenBasic>)
        /**
         * The fragment shows the returned list at once; with no presenter it shows an empty list.
         */
        fun resortAllergenList(allergenList: MutableList<AllergenBasic>): MutableList<AllergenBasic>
    }

    interface View : BaseView<Presenter> {

        fun displayAllergens(allergenList: MutableList<AllergenBasic>)
        fun onSavingDone()
        fun showAtLeastOneAllergenNeedsToBeActive()

    }
}
