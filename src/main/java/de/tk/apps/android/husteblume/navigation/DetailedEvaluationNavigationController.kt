/*
 * Switches the single container of a ResultForwardingActivity between the weekly and monthly
 * detailed evaluation screens, and opens the evaluation info dialog. Every call goes through one
 * FragmentNavigation built on first use from the constructor's container id and activity, so all
 * methods act on the same container.
 */
package de.tk.apps.android.husteblume.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import de.tk.apps.android.husteblume.architecture.ResultForwardingActivity
import de.tk.apps.android.husteblume.feature.detailedevaluation.monthly.DetailedMonthlyEvaluationFragment
import de.tk.apps.android.husteblume.feature.detailedevaluation.weekly.DetailedWeeklyEvaluationFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.evaluationinfo.EvaluationInfoDialogFragment
import de.tk.apps.android.husteblume.utility.FragmentNavigation

class DetailedEvaluationNavigationController(
    val activity: ResultForwardingActivity,
    val containerId: Int
) {

    /**
     * Built lazily on the first navigation call. The cast requires the activity to be an
     * AppCompatActivity; otherwise that first call throws ClassCastException.
     */
    private val fragmentNavigation: FragmentNavigation by lazy {
        FragmentNavigation(
            containerId,
            activity as AppCompatActivity
        )
    }

    internal val currentFragment get() = fragmentNavigation.currentFragment

    fun clearBackstack(){
        fragmentNavigation.clearBackstack()
    }

    /**
     * A new fragment is created on every call, even when a weekly screen is already shown.
     */
    fun loadDetailedWeeklyEvaluationFragment() {
        val detailedFragment: Fragment = DetailedWeeklyEvaluationFragment()
        fragmentNavigation.replaceFragment(detailedFragment)
    }

    fun loadDetailedMonthlyEvaluationFragment() {
        val detailedFragment: Fragment = DetailedMonthlyEvaluationFragment()
        fragmentNavigation.replaceFragment(detailedFragment)
    }

    fun displayInfoFragment() {
        val infoFragment: EvaluationInfoDialogFragment = EvaluationInfoDialogFragment()
        fragmentNavigation.showDialogFragment(infoFragment)
    }

}
