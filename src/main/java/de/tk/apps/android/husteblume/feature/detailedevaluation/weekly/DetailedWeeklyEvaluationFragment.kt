/*
 * Shows the landscape weekly evaluation: a sideways list of weeks, a column chart of diary entries
 * and pollen data, and three organ toggle buttons. Once the view exists, the fragment wires the
 * click listeners, sets the allergen title and attaches the week adapter. Only then does it ask
 * the presenter for the selected organs and for the weeks with their entries. The presenter
 * answers through the View methods, while adapter week taps and button clicks go back to the
 * presenter. The chart's series are kept per organ, and the last organ selection is remembered so
 * that a rebuilt chart shows the same series.
 */
package de.tk.apps.android.husteblume.feature.detailedevaluation.weekly

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scichart.charting.visuals.SciChartSurface
import com.scichart.charting.visuals.renderableSeries.BaseColumnRenderableSeries

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationRepository
import de.tk.apps.android.husteblume.feature.main.evaluation.weekly.WeeklyAdapter
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.model.PollenVisualisation
import de.tk.apps.android.husteblume.model.Week
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.scichart.weekly.WeeklyChart
import de.tk.apps.android.husteblume.ui.OrganButton
import de.tk.apps.android.husteblume.utility.DarkThemeUtility
import de.tk.apps.android.husteblume.utility.SnackbarUtility
import de.tk.apps.android.husteblume.utility.WebtrekkUtility
import de.tk.apps.android.husteblume.utility.preferences.DisableButtonUtility

class DetailedWeeklyEvaluationFragment : BaseContractFragment<DetailedWeeklyEvaluationContract.Presenter>(), DetailedWeeklyEvaluationContract.View, View.OnClickListener, WeeklyAdapter.Listener {

    private var progressDialog: Dialog? = null
    /**
     * Lazy, so the adapter is built on first use in initWeeklyRecyclerView, when the context is
     * available; the fragment is the adapter's listener and receives its onWeekSelected calls.
     */
    private val weekAdapter by lazy { WeeklyAdapter(context, this) }
    /**
     * Holds the series of the most recently built chart and stays empty until
     * displayWeeklyEvaluation runs, so toggles made before then only record the selection.
     */
    private var mapOfSeries = mapOf<Organs, BaseColumnRenderableSeries?>()
    /**
     * The last selection given to toggleOrganSeriesVisibility; it is reapplied after each chart
     * rebuild and is null until the first toggle.
     */
    private var lastSelectedOrgans: Set<Organs>? = null

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be both a BaseActivity and a
        // DetailedWeeklyEvaluationActionListener, or these casts throw ClassCastException.
        presenter = DetailedWeeklyEvaluationPresenter(activity as BaseActivity,
                activity as DetailedWeeklyEvaluationActionListener, this, this)
        WebtrekkUtility.webtrekk(context, Analytics.EVALUATION_WEEK_LANDSCAPE)
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_detailed_evaluation_weekly, container, false)
    }

    override
    fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initOnClickListeners()
        initAllergen()
        initWeeklyRecyclerView()
        // Listeners, title and adapter are set up first, so the presenter's callbacks find the
        // views and the adapter ready.
        presenter?.retrieveSelectedOrgans()
        presenter?.retrieveWeeksForMonthAndDiaryEntries()
    }

    private fun initAllergen() {
        view?.findViewById<TextView>(R.id.detailed_evaluation_weekly_title)?.run {
            // The title comes from shared state in EvaluationRepository; with no allergen
            // selected, the text is set to null.
            val allergen = EvaluationRepository.currentlySelectedAllergen
            text = allergen?.name
        }
    }

    private fun initOnClickListeners() {
        view?.findViewById<ImageView?>(R.id.weekly_landscape_back_arrow)?.run {
            setOnClickListener(this@DetailedWeeklyEvaluationFragment)
        }
        view?.findViewById<ImageView?>(R.id.evaluation_info)?.run {
            setOnClickListener(this@DetailedWeeklyEvaluationFragment)
        }
        view?.findViewById<ImageView?>(R.id.evaluation_landscape)?.run {
            setOnClickListener(this@DetailedWeeklyEvaluationFragment)
        }
        view?.findViewById<OrganButton?>(R.id.organ_button_eye)?.run {
            setOnClickListener(this@DetailedWeeklyEvaluationFragment)
        }
        view?.findViewById<OrganButton?>(R.id.organ_button_nose)?.run {
            setOnClickListener(this@DetailedWeeklyEvaluationFragment)
        }
        view?.findViewById<OrganButton?>(R.id.organ_button_lung)?.run {
            setOnClickListener(this@DetailedWeeklyEvaluationFragment)
        }
    }

    private fun initWeeklyRecyclerView() {
        view?.findViewById<RecyclerView?>(R.id.evaluation_weekly_detailed_recycler)?.run {
            layoutManager = LinearLayoutManager(this@DetailedWeeklyEvaluationFragment.context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = weekAdapter
        }
    }

    override
    fun displayWeeklyEvaluation(diaryEntriesForWeek: List<DiaryEntry>, visualisation: List<PollenVisualisation>?,
                                currentlySelectedOrgans: Organs) {
        // The empty state is hidden whenever data arrives.
        toggleEmptyState(false)

        // Nothing is drawn when the fragment has no context, and requireView throws if the view is
        // gone.
        context?.let { context ->

            mapOfSeries = WeeklyChart.initWeeklyEvaluationChart(requireView().findViewById(R.id.chart_container)!!,
                    SciChartSurface(context), context, currentlySelectedOrgans, diaryEntriesForWeek,
                    visualisation, true, DarkThemeUtility.isDarkTheme(context))
            // The new chart replaces mapOfSeries, so the stored selection is reapplied. For
            // example, with lastSelectedOrgans {EYE}, the eye series gets opacity 1 and the nose
            // and lung series get 0.
            lastSelectedOrgans?.let { toggleOrganSeriesVisibility(it) }
        }
    }

    override
    fun toggleOrganButtonStates(selectedOrgans: Set<Organs>) {

        view?.findViewById<OrganButton?>(R.id.organ_button_eye)?.run {
            toggleButtonState(selectedOrgans.contains(Organs.EYE))
        }
        view?.findViewById<OrganButton?>(R.id.organ_button_nose)?.run {
            toggleButtonState(selectedOrgans.contains(Organs.NOSE))
        }
        view?.findViewById<OrganButton?>(R.id.organ_button_lung)?.run {
            toggleButtonState(selectedOrgans.contains(Organs.LUNG))
        }
    }

    override
    fun toggleOrganSeriesVisibility(selectedOrgans: Set<Organs>) {
        // Stored so that displayWeeklyEvaluation can reapply it to the next chart.
        lastSelectedOrgans = selectedOrgans
        // Series are hidden by opacity rather than removed, so a later toggle can show them again
        // without rebuilding the chart; null series are skipped.
        mapOfSeries.forEach { (organ: Organs, series: BaseColumnRenderableSeries?) ->
            series?.opacity = if (selectedOrgans.contains(organ)) 1.0f else 0.0f
        }
    }

    /**
     * Shows exactly one of the two layouts, either the empty state or the chart.
     */
    private fun toggleEmptyState(emptyStateIsVisible: Boolean) {
        view?.findViewById<LinearLayout?>(R.id.evaluation_empty_state)?.run {
            visibility = if (emptyStateIsVisible) View.VISIBLE else View.GONE
        }
        view?.findViewById<LinearLayout?>(R.id.evaluation_weekly_detailed_layout)?.run {
            visibility = if (emptyStateIsVisible) View.GONE else View.VISIBLE
        }
    }

    override
    fun displayEmptyState() {
        toggleEmptyState(true)
    }

    override
    fun displayWeeksForMonth(listOfWeeks: List<Week>, weekToSelect: Week) {
        // Replaces the adapter's weeks and selection, then refreshes the whole list.
        weekAdapter.weeks = listOfWeeks
        weekAdapter.currentlySelectedWeek = weekToSelect
        weekAdapter.notifyDataSetChanged()
        view?.findViewById<RecyclerView?>(R.id.evaluation_weekly_detailed_recycler)?.run {
            scrollToPosition(listOfWeeks.indexOf(weekToSelect))
        }
        // The preselected week is reported to the presenter through the same call the adapter's
        // onWeekSelected makes.
        presenter?.onWeekSelected(weekToSelect)
    }

    override
    fun onClick(view: android.view.View?) {

        // Ids without a branch, including a null view, do nothing.
        when (view?.id) {
            R.id.evaluation_info -> {
                presenter?.onInfoClicked()
                // The info icon is handed to DisableButtonUtility right after the presenter call.
                DisableButtonUtility.disableButtonTemporarily(this, requireView().findViewById<ImageView?>(R.id.evaluation_info))
            }
            R.id.evaluation_landscape -> presenter?.onReturnToPortraitClicked()
            R.id.organ_button_eye -> presenter?.onOrganClicked(Organs.EYE)
            R.id.organ_button_nose -> presenter?.onOrganClicked(Organs.NOSE)
            R.id.organ_button_lung -> presenter?.onOrganClicked(Organs.LUNG)
            R.id.weekly_landscape_back_arrow -> presenter?.onBackClicked()
        }

    }

    override
    fun onWeekSelected(week: Week) {
        presenter?.onWeekSelected(week)
    }

    override
    fun displayProgress() {
        // A new dialog is created only when none exists or the current one is not showing, so
        // repeated calls do not stack dialogs.
        if (progressDialog == null || progressDialog?.isShowing == false) {
            progressDialog = context.createProgressDialog()
            progressDialog?.apply {
                show()
            }
        }
    }

    override
    fun dismissProgress() {
        // The reference is kept; the next displayProgress sees that it is not showing and creates
        // a new dialog.
        progressDialog?.dismiss()
    }

    override
    fun onError(error: ServerError) {
        progressDialog?.dismiss()
        // Unlike dismissProgress, this clears the reference before the activity's error message is
        // shown.
        progressDialog = null
        SnackbarUtility.showMessage(activity, error.getErrorMessage(activity))
    }
}
