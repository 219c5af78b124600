package de.tk.apps.android.husteblume.feature.selftest.four

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.selftest.QuestionView
import de.tk.apps.android.husteblume.feature.selftest.SelftestActivity
import de.tk.apps.android.husteblume.feature.selftest.SelftestValues
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.utility.SnackbarUtility

/**
 * Fragment of the fourth step of the selftest. If all questions are answered, the selftest can be saved.
 */
class SelftestFourFragment : BaseContractFragment<SelftestFourContract.Presenter>(), SelftestFourContract.View, View.OnClickListener, QuestionView.QuestionViewListener {

    private var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hosting activity must be a BaseActivity implementing SelftestFourActionListener,
        // otherwise these casts throw.
        presenter = SelftestFourPresenter(activity as BaseActivity, activity as SelftestFourActionListener, this, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_selftest_four, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts disabled. onSelected enables it once every question has an answer, and nothing
        // here disables it again.
        view.findViewById<Button>(R.id.selftest_four_finish_button).isEnabled = false
        initListener()
        // Reads the answers kept in the activity, so returning to this step shows the earlier
        // choices.
        setRadioButtons((activity as SelftestActivity).selftestValues)
    }

    /**
     * If the user goes back, this function shows his last selected options.
     */
    private fun setRadioButtons(selftestValues: SelftestValues?) {
        selftestValues?.diagnosedPollen?.let { view?.findViewById<QuestionView>(R.id.questionview_pollen)?.setChecked(it) }
        selftestValues?.diagnosedMite?.let { view?.findViewById<QuestionView>(R.id.questionview_mite)?.setChecked(it) }
        selftestValues?.diagnosedAnimal?.let { view?.findViewById<QuestionView>(R.id.questionview_animalhair)?.setChecked(it) }
        selftestValues?.diagnosedFood?.let { view?.findViewById<QuestionView>(R.id.questionview_food)?.setChecked(it) }
        selftestValues?.diagnosedOther?.let { view?.findViewById<QuestionView>(R.id.questionview_misc)?.setChecked(it) }
    }

    /**
     * Checks on Click if results can be saved (all questions have been answered). Results will be saved and the selftest is done.
     */
    override fun onClick(v: android.view.View?) {
        when (v?.id) {
            R.id.selftest_four_finish_button -> {
                // Ignores the click until all five questions are answered.
                if (!presenter?.checkIfAllSelected()!!)
                    return
                // Order matters: evaluate writes the score into the shared values, which
                // onSelftestResultClicked then saves and passes to the result screen.
                presenter?.evaluate()
                presenter?.onSelftestResultClicked()
            }
        }
    }

    /**
     * Saves the diagnosis options the user has selected.
     */
    override fun onSelected(viewID: Int, selected: Boolean) {
        // Each QuestionView reports its own id, which picks the answer field to store.
        when (viewID) {
            R.id.questionview_pollen -> presenter?.updateSelftestPollen(selected)
            R.id.questionview_mite -> presenter?.updateSelftestMite(selected)
            R.id.questionview_animalhair -> presenter?.updateSelftestAnimalhair(selected)
            R.id.questionview_food -> presenter?.updateSelftestFood(selected)
            R.id.questionview_misc -> presenter?.updateSelftestMisc(selected)
        }
        // Checked after every answer, so whichever answer completes the set enables the button.
        if (presenter?.checkIfAllSelected() == true)
            view?.findViewById<Button>(R.id.selftest_four_finish_button)?.isEnabled = true
    }

    /**
     * Initializes the listeners for the finish button and the radiobuttons.
     */
    private fun initListener() {
        view?.findViewById<Button>(R.id.selftest_four_finish_button)?.setOnClickListener(this)
        view?.findViewById<QuestionView>(R.id.questionview_pollen)?.setMyListener(this)
        view?.findViewById<QuestionView>(R.id.questionview_mite)?.setMyListener(this)
        view?.findViewById<QuestionView>(R.id.questionview_animalhair)?.setMyListener(this)
        view?.findViewById<QuestionView>(R.id.questionview_food)?.setMyListener(this)
        view?.findViewById<QuestionView>(R.id.questionview_misc)?.setMyListener(this)
    }

    /**
     * Dismisses the progress dialog and shows the error message. Called when saving selftest data fails.
     */
    override fun onError(serverError: ServerError) {
        // Network callbacks can arrive after the fragment is detached, when activity and context
        // are null. In that case the dialog and message are skipped.
        if (isAdded) {
            this.dialog?.dismiss()
            this.dialog = null
            SnackbarUtility.showMessage(activity, serverError.getErrorMessage(context))
        }
    }

    /**
     * Shows the progress dialog while saving selftest data.
     */
    override fun onShowProgress() {
        // Replaces any earlier reference. The reference stays null if createProgressDialog returns
        // none.
        this.dialog = context.createProgressDialog()?.apply { show() }
    }

    /**
     * Dismisses the progress dialog. Called when saving selftest data is completed.
     */
    override fun onSaveCompleted() {
        // Same detach guard as onError.
        if (isAdded) {
            this.dialog?.dismiss()
            this.dialog = null
        }
    }
}
