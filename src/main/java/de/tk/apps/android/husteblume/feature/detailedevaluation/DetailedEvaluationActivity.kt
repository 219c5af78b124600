/*
 * Full-screen screen that shows either the weekly or the monthly detailed evaluation fragment in
 * one container, chosen from an intent extra. It acts as the action listener for both fragments.
 * The info action swaps in the info fragment, while back and onReturnToPortrait request portrait
 * orientation and set RESULT_OK before leaving.
 */
package de.tk.apps.android.husteblume.feature.detailedevaluation

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.WindowManager
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.ResultForwardingActivity
import de.tk.apps.android.husteblume.feature.detailedevaluation.monthly.DetailedMonthlyEvaluationActionListener
import de.tk.apps.android.husteblume.feature.detailedevaluation.weekly.DetailedWeeklyEvaluationActionListener
import de.tk.apps.android.husteblume.navigation.DetailedEvaluationNavigationController

class DetailedEvaluationActivity : ResultForwardingActivity(),
    DetailedWeeklyEvaluationActionListener, DetailedMonthlyEvaluationActionListener {

    /**
     * lazy defers construction until the first use in onCreate, which comes after setContentView
     * has inflated the layout holding the container id.
     */
    private val navigationController: DetailedEvaluationNavigationController by lazy {
        DetailedEvaluationNavigationController(this, R.id.evaluation_detail_fragment_container)
    }

    companion object {
        /**
         * Callers put a DetailedEvalType under this key; it is read back as a Serializable extra.
         */
        val EVALUATION_TYPE_KEY = "EVALUATION_TYPE_KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )


        setContentView(R.layout.activity_detailed_evaluation)

        // A null intent, a missing extra or a value of another type all fall back to WEEKLY.
        val evalType = intent?.getSerializableExtra(EVALUATION_TYPE_KEY) as? DetailedEvalType
            ?: DetailedEvalType.WEEKLY

        if (evalType == DetailedEvalType.WEEKLY) {
            loadDetailedWeeklyEvaluation()
        } else if (evalType == DetailedEvalType.MONTHLY) {
            loadDetailedMonthlyevaluation()
        }
    }

    private fun loadDetailedWeeklyEvaluation() {
        navigationController.loadDetailedWeeklyEvaluationFragment()
    }

    private fun loadDetailedMonthlyevaluation() {
        navigationController.loadDetailedMonthlyEvaluationFragment()
    }

    /**
     * Each exit path calls this, so the caller always receives RESULT_OK.
     */
    private fun requestPotraitMode() {
        requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        setResult(RESULT_OK)
    }

    override fun onInfoClicked() {
        navigationController.displayInfoFragment()
    }

    override fun onReturnToPortrait() {
        requestPotraitMode()
        finish()
    }

    override fun onBackPressed() {
        // Portrait is requested and the result is set before super finishes the activity.
        requestPotraitMode()
        super.onBackPressed()
    }
}
