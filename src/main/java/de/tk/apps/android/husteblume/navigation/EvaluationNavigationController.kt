/*
 * Swaps the daily, weekly and monthly evaluation screens inside a container owned by a parent
 * fragment, through a ChildFragmentNavigation built from that parent on first use. Each load
 * method first checks the fragment currently shown and does nothing when it already has the
 * requested type, so selecting the same period again keeps the existing instance. The info dialog
 * goes through the same navigation object.
 */
package de.tk.apps.android.husteblume.navigation

import androidx.fragment.app.Fragment

import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.daily.DailyEvaluationFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.evaluationinfo.EvaluationInfoDialogFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.monthly.MonthlyEvaluationFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.weekly.WeeklyEvaluationFragment
import de.tk.apps.android.husteblume.utility.ChildFragmentNavigation

class EvaluationNavigationController(
    private val parent: BaseContractFragment<*>,
    val containerId: Int
) {

    private val fragmentNavigation: ChildFragmentNavigation by lazy {
        ChildFragmentNavigation(
            containerId,
            parent
        )
    }

    /**
     * Read fresh on every access, so the type checks below see whatever the container holds at
     * call time.
     */
    private val currentFragment get() = fragmentNavigation.currentFragment

    fun loadDailyEvaluationFragment() {
        if (currentFragment !is DailyEvaluationFragment) {
            val dailyFragment: Fragment = DailyEvaluationFragment()
            fragmentNavigation.replaceFragment(dailyFragment)
        }
    }

    fun loadWeeklyEvaluationFragment() {
        if (currentFragment !is WeeklyEvaluationFragment) {
            val weeklyFragment: Fragment = WeeklyEvaluationFragment()
            fragmentNavigation.replaceFragment(weeklyFragment)
        }
    }

    fun loadMonthlyEvaluationFragment() {
        if (currentFragment !is MonthlyEvaluationFragment) {
            val monthlyFragment: Fragment = MonthlyEvaluationFragment()
            fragmentNavigation.replaceFragment(monthlyFragment)
        }
    }

    /**
     * Unlike the load methods this has no guard, so each call creates and shows a new dialog
     * instance.
     */
    fun displayInfoFragment() {
        val infoFragment: EvaluationInfoDialogFragment = EvaluationInfoDialogFragment()
        fragmentNavigation.showDialogFragment(infoFragment)
    }

}
