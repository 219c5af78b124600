/*
 * Fragment that displays a finished self-test's score, its evaluation texts and a read-only seek
 * bar set to the score. The score travels in the fragment arguments from newInstance to onCreate,
 * where a presenter is built around it; once the view exists the presenter evaluates the score and
 * calls back into showEvaluatedResult. The repeat button is forwarded through the presenter to the
 * host activity.
 */
package de.tk.apps.android.husteblume.feature.main.more.selftest.result

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.architecture.ResultForwardingActivity
import de.tk.apps.android.husteblume.model.SelfTestResult
import de.tk.apps.android.husteblume.utility.DarkThemeUtility

class SelftestResultFragment : BaseContractFragment<SelftestResultContract.Presenter>(), SelftestResultContract.View, View.OnClickListener {

    companion object {
        private var SELFTEST_RESULT_IDENTIFIER = "result"

        /**
         * Stores the score in the arguments bundle so it survives fragment recreation and reaches
         * onCreate.
         */
        fun newInstance(result: Int): Fragment = SelftestResultFragment().apply {
            arguments = Bundle().apply { putInt(SELFTEST_RESULT_IDENTIFIER, result) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val result = arguments?.getInt(SELFTEST_RESULT_IDENTIFIER)
        // A missing arguments bundle falls back to a score of 0; the host activity must implement
        // both ResultForwardingActivity and SelftestResultActionListener or the casts throw.
        presenter = SelftestResultPresenter(activity as ResultForwardingActivity, activity as SelftestResultActionListener, this, result ?: 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_selftest_result, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListener()
        // The seek bar only displays the score, so user input on it is blocked.
        requireView().findViewById<AppCompatSeekBar?>(R.id.selftest_result_seekbar)?.isEnabled = false
        // Evaluation must run after the view is created because showEvaluatedResult reads views
        // through requireView, which throws before then.
        presenter?.evaluateResult()
    }

    private fun initListener() {
        requireView().findViewById<Button?>(R.id.selftest_button_repeat)?.setOnClickListener(this)
    }

    override fun showEvaluatedResult(state: SelfTestResult, result: Int) {
        // A score of 7, for example, becomes "7 " followed by the selftest_result_score_part2
        // string.
        val resultString = StringBuilder().apply { append(result).append(" ${resources.getString(R.string.selftest_result_score_part2)}") }
        requireView().findViewById<TextView?>(R.id.selftest_result_textview_result)?.text = resultString
        requireView().findViewById<TextView?>(R.id.selftest_result_textview_result_subText)?.text = getString(state.text_result_subText)
        // SeekBar clamps the score to its own range, which comes from the layout.
        requireView().findViewById<AppCompatSeekBar?>(R.id.selftest_result_seekbar)?.progress = result
        context?.let {
            if (DarkThemeUtility.isDarkTheme(it)) {
                requireView().findViewById<AppCompatSeekBar?>(R.id.selftest_result_seekbar)?.thumbTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(it, R.color.white))
            }
        }
        requireView().findViewById<TextView?>(R.id.selftest_result_textview_result_evaluation)?.text = getString(state.text_result_evaluation)
    }

    override fun onClick(v: android.view.View?) {
        when (v?.id) {
            R.id.selftest_button_repeat -> presenter?.onRepeatSelftestClicked()
        }
    }
}
