/*
 * Lets the user change allergen alarm thresholds on a pollen screen and save them. Selected
 * allergens are read from Realm and handed to the view. Each threshold change is sent to the
 * server and then written to Realm, as a job kept in a shared list. onSave waits for the jobs
 * gathered since the last save and reports success only if none was cancelled, which a server
 * error causes.
 */
package de.tk.apps.android.husteblume.feature.main.more.pollen

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.MainContract
import de.tk.apps.android.husteblume.model.AllergenThreshold
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.AlarmRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PollenPresenter(val activity: BaseActivity,
                      val actionListener: PollenActionListener,
                      val view: PollenContract.View,
                      val scope: CoroutineScope)
    : ToolbarPresenter(ToolbarParams(activity,
                                     activity.getString(R.string.pollen_button_text),
                                     showBackNavigation = true,
                                     navIconId = R.drawable.ic_arrow_back_white)),
      MainContract.Presenter,
      PollenContract.Presenter,
      CoroutineScope {

    /**
     * Holds the threshold-change jobs since the last save; onThresholdChanged fills it and onSave
     * empties it.
     */
    private val jobs = mutableListOf<Job>()

    override fun checkForSelectedAllergenInDB() {
        getAllergensFromDB()
    }

    private fun getAllergensFromDB() {
        launch {
            val selectedAllergens = RealmHelper.getSelectedAllergensWithThreshold()

            // View callbacks have to run on the main thread, so the result is posted there.
            launch(Dispatchers.Main) {
                view.onCreatingAllergenSwitchViews(selectedAllergens)
            }
        }
    }

    override fun onThresholdChanged(allergen: AllergenThreshold, threshold: Int) {
        // The new value is applied to the object at once and rolled back if the server rejects it.
        val oldThreshold = allergen.threshold
        allergen.threshold = threshold
        // This job is launched on the activity rather than on the injected scope.
        val job = activity.launch {
            val credentials = RealmHelper.getCredentials()

            withContext(Dispatchers.Default) {
                try {
                    AlarmRepository.updateAllergenThreshold(credentials, allergen.id, threshold)
                } catch (e: ServerError) {
                    allergen.threshold = oldThreshold
                    withContext(Dispatchers.Main) {
                        view.onError(e)
                    }
                    // Cancelled jobs are reported as a failed save in onSave
                    coroutineContext.cancel()
                }
            }
            // Reached only after the server accepted the change, because a ServerError cancels the
            // job before this line.
            RealmHelper.updateAllergenThreshold(allergen.id, threshold)
        }
        jobs.add(job)
    }

    override fun onSave() {
        view.displayProgress()
        // Taken and cleared here so the next save waits only for later changes.
        val pending = jobs.toList()
        jobs.clear()

        launch {
            pending.forEach { it.join() }
            // An empty list counts as success. With two pending changes and one rejected, this is
            // false, so only the progress is dismissed.
            val succeeded = pending.none { it.isCancelled }
            withContext(Dispatchers.Main) {
                view.dismissProgress()
                if (succeeded) {
                    view.onSaveComplete()
                }
            }
        }
    }

    /**
     * A bare launch in this class uses the injected scope's context and job.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

}
