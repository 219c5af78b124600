/*
 * Splits the fourth selftest step into a screen that shows save progress, errors and completion,
 * and a presenter that stores the answers, checks that all are given and scores them.
 */
package de.tk.apps.android.husteblume.feature.selftest.four

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.network.essentials.ServerError

interface SelftestFourContract {

    interface View : BaseView<Presenter> {

        fun onError(serverError: ServerError)
        fun onShowProgress()
        fun onSaveCompleted()
    }

    interface Presenter : BasePresenter {

        /**
         * The fragment calls evaluate right before this, so the values that get saved already hold
         * the score.
         */
        fun onSelftestResultClicked()

        fun updateSelftestPollen(selected: Boolean)

        fun updateSelftestMite(selected: Boolean)

        fun updateSelftestAnimalhair(selected: Boolean)

        fun updateSelftestFood(selected: Boolean)

        fun updateSelftestMisc(selected: Boolean)

        /**
         * Getters return null for an unanswered question, and checkIfAllSelected tests exactly
         * that.
         */
        fun getPollen(): Boolean?

        fun getMite(): Boolean?

        fun getAnimalhair(): Boolean?

        fun getFood(): Boolean?

        fun getMisc(): Boolean?

        fun checkIfAllSelected(): Boolean?

        fun evaluate()
    }
}
