/*
 * Hosts the pollen threshold list, forwards each slider change to the presenter, and saves before
 * the screen is left. Leaving by back press or by a bottom-bar tab is intercepted: saving is set,
 * the pending tab action goes into bottomBarClickFunction (null for back), and onSave runs. On
 * onSaveComplete, or when the user picks discard after a save error, forceBackNavigation sets its
 * flag and replays the stored tab action or the back press, which handleBackPressed then lets
 * through by returning false.
 */
package de.tk.apps.android.husteblume.feature.main.more.pollen

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.model.AllergenThreshold
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.utility.DialogUtility
import de.tk.apps.android.husteblume.utility.SnackbarUtility
import de.tk.apps.android.husteblume.utility.WebtrekkUtility

class PollenFragment : BaseContractFragment<PollenContract.Presenter>(), PollenContract.View, PollenAdapter.Listener {
    private var progressDialog: Dialog? = null
    private var errorDialog: Dialog? = null
    /**
     * True while the user is leaving through a save. It decides whether onError offers to discard
     * changes or only shows a snackbar.
     */
    private var saving: Boolean = false
    /**
     * Once set, handleBackPressed returns false so the replayed back press is not intercepted
     * again. Nothing in this class resets it.
     */
    private var forceBackNavigation: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be both a BaseActivity and a PollenActionListener, or these casts
        // throw ClassCastException.
        presenter = PollenPresenter(
                activity = activity as BaseActivity,
                actionListener = activity as PollenActionListener,
                view = this,
                scope = this)
        WebtrekkUtility.webtrekk(context, Analytics.MORE_POLLENALARM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_pollen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreate because onCreatingAllergenSwitchViews uses
        // requireView, which throws while no view exists.
        presenter?.checkForSelectedAllergenInDB()
    }

    override fun onCreatingAllergenSwitchViews(allergenList: List<AllergenThreshold>) {
        requireView().findViewById<RecyclerView>(R.id.pollen_recyclerview)?.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.pollen_recyclerview)?.adapter = PollenAdapter(context, allergenList, this)
    }

    override fun onThresholdChanged(allergen: AllergenThreshold, threshold: Int, position: Int) {
        // Computed before the presenter is told, comparing the allergen's current threshold with
        // the new one.
        val shouldReloadItems = itemVisibilityNeedChanging(allergen, threshold)

        presenter?.onThresholdChanged(allergen, threshold)

        // Relies on the caller behavior that the allergen entity is the same as the one behind the position
        // Although that is usually the case anyway
        if (shouldReloadItems) {
            requireView().findViewById<RecyclerView>(R.id.pollen_recyclerview)?.adapter?.notifyItemChanged(position)
            // Scroll after the layout was applied
            requireView().findViewById<RecyclerView>(R.id.pollen_recyclerview)?.post {
                requireView().findViewById<RecyclerView>(R.id.pollen_recyclerview)?.scrollToPosition(position)
            }
        }
    }

    private fun itemVisibilityNeedChanging(allergen: AllergenThreshold, threshold: Int): Boolean {
        // True only when the value crosses between zero and non-zero, since only then does bind
        // toggle the slider container. For example, 0 to 2 and 3 to 0 give true, while 2 to 4
        // gives false.
        return threshold == 0 && allergen.threshold > 0 || allergen.threshold == 0 && threshold > 0
    }

    override fun displayProgress() {
        progressDialog = context.createProgressDialog()
        progressDialog?.show()
    }

    override fun dismissProgress() {
        progressDialog?.dismiss()
    }

    override fun onError(serverError: ServerError) {
        // Rebinds every row so the switches and sliders again reflect the allergens' threshold
        // values.
        requireView().findViewById<RecyclerView>(R.id.pollen_recyclerview)?.adapter?.notifyDataSetChanged()
        if (saving) {
            showDiscardChangesDialog()
        } else {
            SnackbarUtility.showMessage(activity, serverError.getErrorMessage(context))
        }
    }

    /**
     * Always returns true and holds functionToInvoke until the save completes or the user discards
     * the changes.
     */
    override fun handleTabChange(functionToInvoke: () -> Unit): Boolean {
        saving = true
        bottomBarClickFunction = functionToInvoke
        presenter?.onSave()
        return true
    }

    override fun handleBackPressed(): Boolean {
        return if (!forceBackNavigation) {
            saving = true
            // Null marks a back press, so forceBackNavigation falls back to activity.onBackPressed
            // instead of a tab action.
            bottomBarClickFunction = null
            presenter?.onSave()
            true
        } else {
            false
        }
    }

    /**
     * Sets the flag before replaying, so the replayed back press reaches handleBackPressed with
     * forceBackNavigation already true.
     */
    private fun forceBackNavigation() {
        forceBackNavigation = true
        if (bottomBarClickFunction != null) {
            bottomBarClickFunction?.invoke()
        } else {
            activity?.onBackPressed()
        }
    }

    private fun showDiscardChangesDialog() {
        // Shows at most one discard dialog at a time. A new one appears only if none exists yet or
        // the previous one is no longer showing.
        if (errorDialog == null || !errorDialog!!.isShowing) {
            errorDialog = DialogUtility.showDialog(
                    context = context,
                    title = getString(R.string.error_general_title),
                    message = getString(R.string.discard_changes),
                    listener = object : DialogUtility.DialogListener {
                        override fun onPositiveButtonClicked() {
                            forceBackNavigation()
                        }

                        override fun onNegativeButtonClicked() {
                            // Cancel keeps the user on the screen. Clearing saving makes later
                            // errors show a snackbar until the next save attempt.
                            saving = false
                        }
                    },
                    positiveButtonText = getString(R.string.button_title_discard))
        }
    }

    /**
     * A finished save leaves the screen the same way a confirmed discard does.
     */
    override fun onSaveComplete() {
        forceBackNavigation()
    }
}
