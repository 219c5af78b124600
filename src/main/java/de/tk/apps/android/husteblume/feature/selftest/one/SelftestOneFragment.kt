/*
 * Shows the first selftest page of five yes/no questions and passes each answer to a presenter,
 * which stores it in the host activity's shared selftest values. The continue button is enabled
 * once all five questions have an answer. The presenter is created in onCreate. The view is wired
 * up in onViewCreated, which also loads any answers already stored on the activity into the
 * question views. A continue click checks once more that all answers are present before the
 * presenter is asked to navigate.
 */
package de.tk.apps.android.husteblume.feature.selftest.one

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

class SelftestOneFragment : BaseContractFragment<SelftestOneContract.Presenter>(), SelftestOneContract.View, View.OnClickListener, QuestionView.QuestionViewListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be a BaseActivity and must also implement
        // SelftestOneActionListener, or these casts throw ClassCastException; the presenter also
        // casts it to SelftestActivity.
        presenter = SelftestOnePresenter(activity as BaseActivity, (activity as SelftestOneActionListener), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_selftest_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button starts disabled, and only onSelected enables it.
        view.findViewById<Button>(R.id.selftest_one_continue_button).isEnabled = false
        initListener()

        // Returning to this page brings back earlier answers from the activity, so answers made
        // before are shown again.
        setRadioButtons((activity as SelftestActivity).selftestValues)
    }

    /**
     * Each answer is applied only when it is non-null, so a missing values object or an unanswered
     * question leaves that view in its default state.
     */
    private fun setRadioButtons(selftest: SelftestValues?) {
        selftest?.noseItching?.let { itching ->
            requireView().findViewById<QuestionView>(R.id.questionview_noseItching).setChecked(itching)
        }
        selftest?.noseSneezing?.let { sneezing ->
            requireView().findViewById<QuestionView>(R.id.questionview_noseSneezing).setChecked(sneezing)
        }
        selftest?.noseRunning?.let { running ->
            requireView().findViewById<QuestionView>(R.id.questionview_noseRunning).setChecked(running)
        }
        selftest?.noseBlocked?.let { blocked ->
            requireView().findViewById<QuestionView>(R.id.questionview_noseBlocked).setChecked(blocked)
        }
        selftest?.eyeProblems?.let { eyeProblems ->
            requireView().findViewById<QuestionView>(R.id.questionview_eyeProblems).setChecked(eyeProblems)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.selftest_one_continue_button -> {
                // The answers are checked again before navigating, because a click alone does not
                // prove that all five questions were answered.
                if (presenter?.checkIfAllSelected()!!) {
                    presenter?.onGoToSelftestTwoClicked()
                }
            }
        }
    }

    /**
     * The view id decides which answer field is updated; an unknown id updates nothing but still
     * leads to the completeness check below.
     */
    override fun onSelected(viewID: Int, selectedState: Boolean) {
        when (viewID) {
            R.id.questionview_noseItching -> presenter?.updateSelftestNoseItching(selectedState)
            R.id.questionview_noseSneezing -> presenter?.updateSelftestNoseSneezing(selectedState)
            R.id.questionview_noseRunning -> presenter?.updateSelftestNoseRunning(selectedState)
            R.id.questionview_noseBlocked -> presenter?.updateSelftestNoseBlocked(selectedState)
            R.id.questionview_eyeProblems -> presenter?.updateSelftestEyeProblems(selectedState)
        }

        // This only ever enables the button; nothing in this file disables it again. For example,
        // once the fifth question is answered, the button stays enabled even if an answer is
        // changed later.
        if (presenter?.checkIfAllSelected() == true) {
            requireView().findViewById<Button>(R.id.selftest_one_continue_button).isEnabled = true
        }
    }

    /**
     * The safe calls skip any view missing from the layout instead of throwing, so that view
     * simply gets no listener.
     */
    private fun initListener() {
        requireView().findViewById<Button>(R.id.selftest_one_continue_button)?.setOnClickListener(this)

        requireView().findViewById<QuestionView>(R.id.questionview_noseItching)?.setMyListener(this)
        requireView().findViewById<QuestionView>(R.id.questionview_noseSneezing)?.setMyListener(this)
        requireView().findViewById<QuestionView>(R.id.questionview_noseRunning)?.setMyListener(this)
        requireView().findViewById<QuestionView>(R.id.questionview_noseBlocked)?.setMyListener(this)
        requireView().findViewById<QuestionView>(R.id.questionview_eyeProblems)?.setMyListener(this)
    }

}
