package de.tk.apps.android.husteblume.feature.main.evaluation

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.tabs.TabLayout

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.daily.DailyEvaluationActionListener
import de.tk.apps.android.husteblume.feature.main.evaluation.monthly.MonthlyEvaluationActionListener
import de.tk.apps.android.husteblume.feature.main.evaluation.weekly.WeeklyEvaluationActionListener
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.model.EvaluationTypes
import de.tk.apps.android.husteblume.navigation.EvaluationNavigationController
import de.tk.apps.android.husteblume.utility.DialogUtility
import de.tk.apps.android.husteblume.utility.WebtrekkUtility
import de.tk.apps.android.husteblume.utility.preferences.EvaluationHintPreferences

/**
 * Evaluation Fragment.
 *
 */
internal class EvaluationFragment :
    BaseContractFragment<EvaluationContract.Presenter>(),
    EvaluationContract.View,
    EvaluationChildActionListener,
    DailyEvaluationActionListener,
    WeeklyEvaluationActionListener,
    MonthlyEvaluationActionListener {

    /**
     * Lazy, so the controller is built on first navigation, after the fragment is attached. All
     * evaluation child screens are placed into evaluation_fragment_container.
     */
    private val navigationController by lazy { EvaluationNavigationController(this, R.id.evaluation_fragment_container) }

    /**
     * OnCreate.
     *
     * @param savedInstanceState Bundle?
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The hosting activity must be both a BaseActivity and an EvaluationActionListener, or
        // creation throws ClassCastException. The presenter is created here so it exists before
        // onViewCreated uses it.
        presenter = EvaluationPresenter(
            activity = activity as BaseActivity,
            actionListener = activity as EvaluationActionListener,
            childActionListener = this,
            view = this,
            scope = this
        )

        // Sends the tracking event on every onCreate, including recreation.
        WebtrekkUtility.webtrekk(context = this.context, pageName = Analytics.EVALUATION)
    }

    /**
     * onCreateView.
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return View?
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_evaluation, container, false)
    }

    /**
     * onViewCreated.
     *
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTabLayout()
        // This must run after initTabLayout, because updateTabSelection does nothing until the
        // three tabs exist.
        presenter?.loadCurrentlySelectedEvaluation()

        /** here we show the popup hint if it was not already displayed */
        if (!EvaluationHintPreferences.hasElaluationHintBeenShown(context = context)) {
            DialogUtility.showEvaluationHint(context = context)
        }
    }

    /**
     * InitTabLayout.
     *
     */
    private fun initTabLayout() {
        // The order day, week, month fixes the indices used by onTabSelected and
        // updateTabSelection.
        view
            ?.findViewById<TabLayout>(R.id.evaluation_tabs_container)
            ?.addTab(this.view?.findViewById<TabLayout>(R.id.evaluation_tabs_container)!!.newTab().setText(R.string.day))
        view
            ?.findViewById<TabLayout>(R.id.evaluation_tabs_container)
            ?.addTab(this.view?.findViewById<TabLayout>(R.id.evaluation_tabs_container)!!.newTab().setText(R.string.week))
        view
            ?.findViewById<TabLayout>(R.id.evaluation_tabs_container)
            ?.addTab(this.view?.findViewById<TabLayout>(R.id.evaluation_tabs_container)!!.newTab().setText(R.string.month))

        // The listener is registered after the tabs are added, so the automatic selection of the
        // first added tab fires no callback.
        view
            ?.findViewById<TabLayout>(R.id.evaluation_tabs_container)
            ?.addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        updateTabFont(view?.findViewById(R.id.evaluation_tabs_container), tab?.position, true)
                        val tabLayout = view?.findViewById<TabLayout>(R.id.evaluation_tabs_container)!!
                        // Inside onTabSelected, selectedTabPosition equals the selected tab's
                        // position, so the same index drives both the font and the presenter.
                        val currentTabIndex = tabLayout.selectedTabPosition
                        val currentPresenter = presenter

                        when (currentTabIndex) {
                            /** IMPORTANT: tab ids must match with current index of tabs */
                            0 -> currentPresenter?.onDailyEvaluationClicked()
                            1 -> currentPresenter?.onWeeklyEvaluationClicked()
                            /** every other position selects the monthly evaluation */
                            else -> currentPresenter?.onMonthlyEvaluationClicked()
                        }
                    }
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        // do nothing here
                    }
                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        updateTabFont(view?.findViewById(R.id.evaluation_tabs_container), tab?.position, false)
                    }
                }
            )

        // The first tab was selected before the listener existed, so its bold font has to be set
        // by hand here.
        updateTabFont(view?.findViewById(R.id.evaluation_tabs_container), 0, true)
    }

    /**
     * UpdateTabFont.
     *
     * @param tabLayout TabLayout?
     * @param position Int?
     * @param displayBold Boolean
     */
    private fun updateTabFont(tabLayout: TabLayout?, position: Int?, displayBold: Boolean) {
        if (position != null) {
            // This relies on TabLayout's internal view tree: child 0 is the tab strip, and each
            // tab is a LinearLayout with its title at child 1. The as? casts make a different tree
            // skip the font change silently.
            val vg = tabLayout?.getChildAt(0) as? ViewGroup
            val tabTextView = vg?.getChildAt(position) as? LinearLayout
            val tabTextViewTitle = tabTextView?.getChildAt(1) as? TextView
            if (displayBold) {
                tabTextViewTitle?.typeface = Typeface.createFromAsset(context?.assets, "fonts/soletotk_w_md.ttf")
            } else {
                tabTextViewTitle?.typeface = Typeface.createFromAsset(context?.assets, "fonts/soletotk_w_lt.ttf")
            }
        }
    }

    /**
     * Method is used to set the tab selection for the tabbar UI, when the primary menu is RE-clicked while the user is
     * displaying a evaluation tab content (week, day, month). The tab selection should be displayed as selected, if
     * the Evaluation Primary menu item is re-clicked.
     *
     * @param screenType Type of Screen
     */
    override fun updateTabSelection(screenType: EvaluationTypes) {
        val evaluationTabs = view?.findViewById<TabLayout>(R.id.evaluation_tabs_container)
        if (evaluationTabs != null) {
            // Tab indices 0, 1 and 2 only exist once initTabLayout has added all three. Selecting
            // a different tab fires onTabSelected, which calls the presenter again. Selecting the
            // current tab only reaches onTabReselected, which does nothing.
            if (evaluationTabs.tabCount == 3) {
                /** here we check due to the fact, that the event source might not be coming from another tab, but the
                 * primary menu, so we don't know what was the last selected tab */

                when (screenType) {
                    EvaluationTypes.DAILY -> evaluationTabs.getTabAt(0)?.select()
                    EvaluationTypes.WEEKLY -> evaluationTabs.getTabAt(1)?.select()
                    EvaluationTypes.MONTHLY -> evaluationTabs.getTabAt(2)?.select()
                    else -> {
                        // other evaluation types keep the current selection
                    }
                }
            }
        }
    }

    /**
     * Go to daily evaluation screen.
     *
     */
    override fun onGoToDailyEvaluation() {
        navigationController.loadDailyEvaluationFragment()
    }

    /**
     * Go to weekly evaluation screen.
     *
     */
    override fun onGoToWeeklyEvaluation() {
        navigationController.loadWeeklyEvaluationFragment()
    }

    /**
     * Go to monthly evaluation screen.
     *
     */
    override fun onGoToMonthlyEvaluation() {
        navigationController.loadMonthlyEvaluationFragment()
    }

    /**
     * Go to info screen.
     *
     */
    override fun onInfoClicked() {
        navigationController.displayInfoFragment()
    }

    /**
     * Go to export screen.
     *
     * @param uiIdentifier String
     */
    override fun onExportClicked(uiIdentifier: String) {
        presenter?.onExportClicked(uiIdentifier = uiIdentifier)
    }
}
