/*
 * Presenter for step two: it sets a toolbar with back navigation and a title formatted with "2"
 * and "4". It keeps the six answers in the SelftestValues taken from the hosting SelftestActivity.
 * Each update method writes one Boolean field, each getter reads it back, and checkIfAllSelected
 * combines the getters. The continue action goes straight to the action listener with no check of
 * its own.
 */
package de.tk.apps.android.husteblume.feature.selftest.two

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.feature.selftest.SelftestActivity
import de.tk.apps.android.husteblume.feature.selftest.SelftestValues

class SelftestTwoPresenter(
    val activity: BaseActivity,
    private val actionListener: SelftestTwoActionListener,
    val view: SelftestTwoContract.View
) : ToolbarPresenter(
        toolbarParams = ToolbarParams(
                activity = activity,
                title = activity.resources.getString(R.string.selftest_placeholder_title, "2", "4"),
                subTitle = null,
                showBackNavigation = true,
                navIconId = R.drawable.ic_arrow_back_white
        )
), SelftestTwoContract.Presenter {

    /**
     * Fetched once at construction, and the cast throws if the activity is not a SelftestActivity;
     * all setters and getters use this instance.
     */
    var values: SelftestValues = (activity as SelftestActivity).selftestValues

    override fun onGoToSelftestThreeClicked() {
        actionListener.onGoToSelftestThree()
    }

    override fun updateSelftestSpringSummer(selected: Boolean) {
        values.springOrSummer = selected
    }

    override fun updateSelftestNearGrasslands(selected: Boolean) {
        values.nearGrasslands = selected
    }

    override fun updateSelftestNearAnimals(selected: Boolean) {
        values.nearAnimals = selected
    }

    override fun updateSelftestBedAtNight(selected: Boolean) {
        values.inBed = selected
    }

    override fun updateSelftestRoomsCarpet(selected: Boolean) {
        values.inRooms = selected
    }

    override fun updateSelftestCertainFoods(selected: Boolean) {
        values.whenEating = selected
    }

    /**
     * A null result counts as unanswered in checkIfAllSelected, while false counts as an answer.
     */
    override fun getSpringSummer(): Boolean? {
        return values.springOrSummer
    }

    override fun getNearGrasslands(): Boolean? {
        return values.nearGrasslands
    }

    override fun getNearAnimals(): Boolean? {
        return values.nearAnimals
    }

    override fun getBetAtNight(): Boolean? {
        return values.inBed
    }

    override fun getRoomsCarpet(): Boolean? {
        return values.inRooms
    }

    override fun getCertainFoods(): Boolean? {
        return values.whenEating
    }

    /**
     * Stops at the first null. Example: springOrSummer true, whenEating null and the rest false
     * gives false, because false still counts as answered but null does not.
     */
    override fun checkIfAllSelected(): Boolean? {
        return getSpringSummer() != null && getNearGrasslands() != null && getNearAnimals() != null && getBetAtNight() != null && getRoomsCarpet() != null && getCertainFoods() != null
    }
}
