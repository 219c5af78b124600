/*
 * Presents the "more" menu: most click handlers forward straight to a matching navigation callback
 * on the action listener. The selftest and debug handlers first do work in coroutines launched in
 * the injected scope's context, so cancelling that scope cancels them. The selftest flow loads any
 * stored selftest. If one exists, the view gets its result; otherwise the listener opens the start
 * screen with NO_RESULT. Calls that touch the UI are switched to the main dispatcher.
 */
package de.tk.apps.android.husteblume.feature.main.more

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.MainContract
import de.tk.apps.android.husteblume.utility.SnackbarUtility
import de.tk.apps.android.husteblume.utility.TestingEvalUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class MorePresenter(
    val activity: BaseActivity,
    val actionListener: MoreActionListener,
    val view: MoreContract.View,
    val scope: CoroutineScope
) : ToolbarPresenter(ToolbarParams(activity, activity.resources.getString(R.string.menu_navigation_more))), MainContract.Presenter, MoreContract.Presenter, CoroutineScope {

    override fun onPollenClicked() {
        actionListener.onGoToPollen()
    }

    override fun onDiaryreminderClicked() {
        actionListener.onGoToDiaryreminder()
    }

    override fun onSelftestStartClicked() {
        launch {
            val tmpSelftest = async { RealmHelper.getSelftest() }
            val resultSelftest = tmpSelftest.await()
            // A stored selftest is handed to the view with its result; without one, navigation
            // starts with NO_RESULT (-1), so the start screen receives the sentinel instead of a
            // score.
            if (resultSelftest != null) {
                launch(Dispatchers.Main) {
                    view.onExistingSelftestLoaded(resultSelftest.result)
                }
            } else {
                launch(Dispatchers.Main) { actionListener.onGoToSelftestStart(NO_RESULT) }
            }
        }
    }

    /**
     * Lets the view continue to the start screen with a known result, which is passed through
     * unchanged.
     */
    override fun goToSelftestResult(result: Int) {
        actionListener.onGoToSelftestStart(result)
    }

    override fun onPersonalClicked() {
        actionListener.onGoToPersonal()
    }

    override fun onLocationClicked() {
        actionListener.onGoToLocation()
    }

    override fun onAllergenicClicked() {
        actionListener.onGoToAllergenic()
    }

    override fun onFaqClicked() {
        actionListener.onGoToFaq()
    }

    override fun onFeedbackClicked() {
        actionListener.onGoToFeedback()
    }

    override fun onImprintClicked() {
        actionListener.onGoToImprint()
    }

    override fun onDataProtectionClicked() {
        actionListener.onGoToDataProtection()
    }

    override fun onAppAnalysisClicked() {
        actionListener.onGoToAppAnalysis()
    }

    override fun onDashboardSettingsClicked() {
        actionListener.onGoToDashboardSettings()
    }

    override fun debugCreateDiaryEntries() {
        launch {
            val entries = TestingEvalUtil.createRandomDiaryEntriesForAllTime()
            DiaryRealmHelper.saveListOfDiaryEntries(entries)
            // Generating and saving run on the scope's dispatcher; only the snackbar is switched
            // to the main thread, and it appears only after saving returns.
            withContext(Dispatchers.Main) {
                SnackbarUtility.showMessage(activity, "Creating diary entries for all time done")
            }
        }
    }

    /**
     * Every launch here uses the injected scope's context, so it shares that scope's job and
     * dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
