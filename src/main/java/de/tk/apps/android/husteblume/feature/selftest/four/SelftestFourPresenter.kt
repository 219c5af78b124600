package de.tk.apps.android.husteblume.feature.selftest.four

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.Sync
import de.tk.apps.android.husteblume.feature.selftest.SelftestActivity
import de.tk.apps.android.husteblume.feature.selftest.SelftestValues
import de.tk.apps.android.husteblume.model.SendStatus
import de.tk.apps.android.husteblume.network.essentials.ServerError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The toolbar title is formatted as step 4 of 4.
 */
class SelftestFourPresenter(val activity: BaseActivity,
                            private val actionListener: SelftestFourActionListener,
                            val view: SelftestFourContract.View,
                            scope: CoroutineScope): ToolbarPresenter(ToolbarParams(activity, activity.resources.getString(R.string.selftest_placeholder_title, "4", "4"), null, true, R.drawable.ic_arrow_back_white)),
        SelftestFourContract.Presenter, CoroutineScope by scope, Sync.View {

    /**
     * Points at the activity's SelftestValues, so answers written here are what setRadioButtons
     * reads back.
     */
    var values: SelftestValues = (activity as SelftestActivity).selftestValues

    private var resultShown = false

    /**
     * This function is called when the user finishes the selftest. The selftest values are saved to the local database,
     * the result is shown, and the values are sent to the server if their send status is ready or failed.
     * @see [RealmHelper.saveSelftest]
     * @see [Sync.sendSelftestData]
     */
    override fun onSelftestResultClicked() {
        // Runs in the activity's scope. The save finishes before navigation is posted, and
        // navigation goes to Dispatchers.Main because it changes the UI.
        activity.launch {
            RealmHelper.saveSelftest(values)
            resultShown = true
            launch(Dispatchers.Main) {
                actionListener.onGoToSelftestResult(values.result)
            }
            // Sends only when the stored send status is READY_OR_FAILED; otherwise the data stays
            // local. The navigation above does not wait for this.
            if (RealmHelper.getSelftestSendStatus() == SendStatus.READY_OR_FAILED)
                Sync.sendSelftestData(this@SelftestFourPresenter, values)
        }
    }

    /**
     * Shows the progress dialog.
     */
    override fun showProgress() {
        this.view.onShowProgress()
    }

    /**
     * Hides the progress dialog.
     */
    override fun hideProgress() {
        this.view.onSaveCompleted()
    }

    /**
     * If saving the selftest data failed, a snackbar with an error message is shown to user and the result is shown.
     */
    override fun onError(serverError: ServerError) {
        this.view.onError(serverError)
        // The result is still shown when sending fails, so the error does not block the user.
        if (!resultShown)
            actionListener.onGoToSelftestResult(values.result)
    }

    /**
     * Saves the pollen user input.
     */
    override fun updateSelftestPollen(selected: Boolean) {
        values.diagnosedPollen = selected
    }

    /**
     * Saves the mite user input.
     */
    override fun updateSelftestMite(selected: Boolean) {
        values.diagnosedMite = selected
    }

    /**
     * Saves the animal hair user input.
     */
    override fun updateSelftestAnimalhair(selected: Boolean) {
        values.diagnosedAnimal = selected
    }

    /**
     * Saves the food user input.
     */
    override fun updateSelftestFood(selected: Boolean) {
        values.diagnosedFood = selected
    }

    /**
     * Saves the other/unspecified user input.
     */
    override fun updateSelftestMisc(selected: Boolean) {
        values.diagnosedOther = selected
    }

    /**
     * Returns true if pollen has been selected as a diagnosis option.
     * @return [Boolean] pollen
     */
    override fun getPollen(): Boolean? {
        return values.diagnosedPollen
    }

    /**
     * Returns true if mite has been selected as a diagnosis option.
     * @return [Boolean] mite
     */
    override fun getMite(): Boolean? {
        return values.diagnosedMite
    }

    /**
     * Returns true if animal hair has been selected as a diagnosis option.
     * @return [Boolean] animalhair
     */
    override fun getAnimalhair(): Boolean? {
        return values.diagnosedAnimal
    }

    /**
     * Returns true if food has been selected as a diagnosis option.
     * @return [Boolean] food
     */
    override fun getFood(): Boolean? {
        return values.diagnosedFood
    }

    /**
     * Returns true if other is selected as a diagnosis option.
     * @return [Boolean] misc
     */
    override fun getMisc(): Boolean? {
        return values.diagnosedOther
    }

    /**
     * Checks if all questions of the selftest have been answered.
     * @return [Boolean] if all questions are answered
     */
    override fun checkIfAllSelected(): Boolean? {
        // Never returns null despite the type. It is true once all five answers are non-null,
        // whether each is true or false.
        return (getPollen() != null
                && getMite() != null
                && getAnimalhair() != null
                && getFood() != null
                && getMisc() != null)
    }

    /**
     * Tells the [SelftestResultCalculations] to create a result out of all the selected user inputs.
     */
    override fun evaluate() {
        // The returned score is not used here; calculateResult also writes it into values.result.
        SelftestResultCalculations.calculateResult(values)
    }
}
