/*
 * Contract for step two: six Boolean answers, each with a setter and a nullable getter, plus a
 * completeness check and a continue action.
 */
package de.tk.apps.android.husteblume.feature.selftest.two

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface SelftestTwoContract {

    interface Presenter : BasePresenter {
        fun onGoToSelftestThreeClicked()
        /**
         * True only once all six answers are non-null; the fragment uses it both to enable the
         * continue button and to gate the click.
         */
        fun checkIfAllSelected(): Boolean?

        fun updateSelftestSpringSummer(selected: Boolean)
        fun updateSelftestNearGrasslands(selected: Boolean)
        fun updateSelftestNearAnimals(selected: Boolean)
        fun updateSelftestBedAtNight(selected: Boolean)
        fun updateSelftestRoomsCarpet(selected: Boolean)
        fun updateSelftestCertainFoods(selected: Boolean)

        fun getSpringSummer(): Boolean?
        fun getNearGrasslands(): Boolean?
        fun getNearAnimals(): Boolean?
        fun getBetAtNight(): Boolean?
        fun getRoomsCarpet(): Boolean?
        fun getCertainFoods(): Boolean?
    }

    interface View : BaseView<Presenter>

}
