/*
 * Shows the feedback screen and forwards its two button taps to the presenter. onCreate builds
 * FeedbackPresenter from the host activity, which must be both a BaseActivity and a
 * FeedbackActionListener, and records an analytics event. onViewCreated then wires up the buttons.
 */
package de.tk.apps.android.husteblume.feature.main.more.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.utility.WebtrekkUtility

class FeedbackFragment : BaseContractFragment<FeedbackContract.Presenter>(), FeedbackContract.View {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val baseActivity = this.activity as BaseActivity
        val actionListener = this.activity as FeedbackActionListener
        presenter = FeedbackPresenter(baseActivity, actionListener, this)

        WebtrekkUtility.webtrekk(context, Analytics.MORE_FEEDBACK)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the layout has no button with this id, the safe call leaves that tap unhandled.
        requireView().findViewById<Button>(R.id.feedback_survey_button)?.setOnClickListener(object : View.OnClickListener {
            // If presenter is null when the button is tapped, the elvis operator turns the tap
            // into a no-op that returns Unit.
            override fun onClick(clickedView: View?) = presenter?.goToSurvey() ?: Unit
        })

        requireView().findViewById<Button>(R.id.feedback_email_button)?.setOnClickListener(object : View.OnClickListener {
            // Uses the same null handling as the survey button.
            override fun onClick(clickedView: View?) = presenter?.createFeedbackIntent() ?: Unit
        })

    }

}
