/*
 * Shows a monthly evaluation screen with year and allergen spinners, a horizontal month list,
 * three organ toggle buttons and a column chart, all driven by a presenter. After the view is
 * created, listeners and the month list are set up, and then the presenter is asked for the
 * selected organ, the allergens and the years. The presenter answers through the display and
 * toggle methods, and user choices in spinners, buttons and months go back to it. The chart's
 * series are kept per organ so that later organ changes can switch visibility without rebuilding
 * the chart, and a single progress dialog is shared by the progress, error and detach paths.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.monthly

import android.app.Dialog
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.AdapterView
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.scichart.charting.visuals.SciChartSurface
import com.scichart.charting.visuals.renderableSeries.BaseColumnRenderableSeries

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.AllergenSpinnerAdapter
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationRepository
import de.tk.apps.android.husteblume.feature.main.evaluation.YearAdapter
import de.tk.apps.android.husteblume.feature.main.evaluation.export.ExportFragment
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.model.PollenVisualisation
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.scichart.monthly.MonthlyChart
import de.tk.apps.android.husteblume.ui.OrganButton
import de.tk.apps.android.husteblume.utility.DarkThemeUtility
import de.tk.apps.android.husteblume.utility.SnackbarUtility
import de.tk.apps.android.husteblume.utility.WebtrekkUtility
import de.tk.apps.android.husteblume.utility.preferences.DisableButtonUtility


import org.joda.time.DateTime

/**
 * Acts as the contract's View, as the click listener for the organ, info and landscape buttons,
 * and as the month adapter's listener for month taps.
 */
class MonthlyEvaluationFragment : BaseContractFragment<MonthlyEvaluationContract.Presenter>(), MonthlyEvaluationContract.View, View.OnClickListener, MonthlyAdapter.Listener {

    /**
     * Holds at most one dialog and is null whenever none is shown, because displayProgress,
     * dismissProgress and onError all reset it.
     */
    private var progressDialog: Dialog? = null
    /**
     * These getters look the widget up again in the current view on every access, so they return
     * null before onCreateView or after the view is gone, and the ?. calls on them then do
     * nothing.
     */
    private val evaluation_landscape get() = view?.findViewById<android.widget.ImageView>(R.id.evaluation_landscape)
    private val evaluation_info get() = view?.findViewById<android.widget.ImageView>(R.id.evaluation_info)
    private val organ_button_eye get() = view?.findViewById<OrganButton>(R.id.organ_button_eye)
    private val organ_button_nose get() = view?.findViewById<OrganButton>(R.id.organ_button_nose)
    private val organ_button_lung get() = view?.findViewById<OrganButton>(R.id.organ_button_lung)
    private val evaluation_monthly_recycler get() = view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.evaluation_monthly_recycler)
    private val evaluation_empty_state get() = view?.findViewById<android.widget.LinearLayout>(R.id.evaluation_empty_state)
    private val evaluation_monthly_chart_layout get() = view?.findViewById<android.widget.LinearLayout>(R.id.evaluation_monthly_chart_layout)
    private val evaluation_allergen_spinner get() = view?.findViewById<android.widget.Spinner>(R.id.evaluation_allergen_spinner)
    /**
     * Unlike the getters above, this one uses requireView and throws when there is no view, so
     * displayMonthlyEvaluation must only run while the view exists.
     */
    private val chart_container get() = requireView().findViewById<android.widget.LinearLayout>(R.id.chart_container)!!
    private val evaluation_monthly_year_spinner get() = view?.findViewById<android.widget.Spinner>(R.id.evaluation_monthly_year_spinner)
    /**
     * Built on first use with whatever context is attached at that moment.
     */
    private val monthAdapter by lazy { MonthlyAdapter(context, this) }
    /**
     * Stays null for the fragment's life if it is first read while no context is attached, because
     * lazy caches that first result.
     */
    private val allergenAdapter: AllergenSpinnerAdapter? by lazy { context?.let { AllergenSpinnerAdapter(it) } }
    /**
     * Empty until the first chart is drawn, and replaced with the new series map each time
     * displayMonthlyEvaluation runs.
     */
    private var mapOfSeries = mapOf<Organs, BaseColumnRenderableSeries>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts throw if the host activity is not a BaseActivity or the parent fragment is
        // missing or does not implement MonthlyEvaluationActionListener.
        presenter = MonthlyEvaluationPresenter(activity as BaseActivity, parentFragment as MonthlyEvaluationActionListener, this, this)
        WebtrekkUtility.webtrekk(context, Analytics.EVALUATION_MONTH)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_evaluation_monthly, container, false)
    }

    /**
     * Listeners and the recycler adapter are set before the presenter requests, so any callbacks
     * those requests trigger find the widgets ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initOnClickListeners()
        initMonthlyRecyclerView()
        presenter?.retrieveSelectedOrgan()
        presenter?.retrieveAllergens()
        presenter?.loadYearSelection()
    }

    private fun initOnClickListeners() {
        evaluation_landscape?.setOnClickListener(this)
        evaluation_info?.setOnClickListener(this)
        organ_button_eye?.setOnClickListener(this)
        organ_button_nose?.setOnClickListener(this)
        organ_button_lung?.setOnClickListener(this)
    }

    private fun initMonthlyRecyclerView() {
        evaluation_monthly_recycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        evaluation_monthly_recycler?.setHasFixedSize(true)
        evaluation_monthly_recycler?.adapter = monthAdapter
    }

    /**
     * Flips the button's own state first and then reports the button's organ to the presenter.
     */
    private fun onOrganButtonClicked(organButton: OrganButton?) {
        organButton?.let {
            it.toggleButtonState(!it.currentlySelected)
            presenter?.onOrganClicked(it.organ)
        }
    }

    /**
     * Exactly one of the empty state and the chart layout is visible after each call.
     */
    private fun toggleEmptyState(emptyStateIsVisible: Boolean) {
        evaluation_empty_state?.visibility = if (emptyStateIsVisible) VISIBLE else GONE
        evaluation_monthly_chart_layout?.visibility = if (emptyStateIsVisible) GONE else VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.organ_button_eye -> onOrganButtonClicked(organ_button_eye)
            R.id.organ_button_nose -> onOrganButtonClicked(organ_button_nose)
            R.id.organ_button_lung -> onOrganButtonClicked(organ_button_lung)
            // Besides telling the presenter, the info button is disabled for a while so that a
            // second tap does not fire at once.
            R.id.evaluation_info -> { presenter?.onInfoClicked(); DisableButtonUtility.disableButtonTemporarily(this, evaluation_info) }
            R.id.evaluation_landscape -> presenter?.onGoToLandscapeClicked()
        }
    }

    /**
     * Dismissing here stops a dialog from outliving the fragment's attachment.
     */
    override fun onDetach() {
        super.onDetach()
        dismissProgress()
    }

    override fun displayAllergens(currentlySelected: AllergenBasic?, allergenList: List<AllergenBasic>) {
        allergenAdapter?.clear()
        allergenAdapter?.addAll(allergenList)
        evaluation_allergen_spinner?.adapter = allergenAdapter

        // If currentlySelected is null or not in the list, indexOfFirst gives -1 and the first
        // allergen (index 0) is preselected instead.
        val indexToPreselect = allergenList.indexOfFirst { it == currentlySelected }.let { if (it == -1) 0 else it }
        evaluation_allergen_spinner?.setSelection(indexToPreselect)
        evaluation_allergen_spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Starting at the preselected index means a callback for that same position is
            // ignored, so the preselection itself is never reported as a user choice.
            var selectedPosition = indexToPreselect
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // nothing to do here
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (selectedPosition != position) {
                    selectedPosition = position
                    allergenAdapter?.getItem(position)?.let {
                        presenter?.onAllergenClicked(it)
                    }
                }
            }
        }

        // Asks the spinner to redraw from the refilled adapter.
        allergenAdapter?.notifyDataSetChanged()
    }

    override fun displayEmptyState() {
        toggleEmptyState(true)
    }

    override fun displayMonthlyEvaluation(diaryEntriesForMonth: List<DiaryEntry>, visualisation: List<PollenVisualisation>?, currentlySelectedOrgan: Organs, daysInMonth: Int) {
        toggleEmptyState(false)
        // Draws a new SciChartSurface into chart_container for only the selected organ, with dark
        // styling when the dark theme is active, and keeps the returned per-organ series.
        context?.let { context ->
            mapOfSeries = MonthlyChart.initMonthlyEvaluationChart(
                    chart_container,
                    SciChartSurface(context),
                    context,
                    setOf(currentlySelectedOrgan),
                    diaryEntriesForMonth,
                    visualisation,
                    daysInMonth,
                    isNightMode = DarkThemeUtility.isDarkTheme(context)
            )
        }
    }

    /**
     * Leaves exactly one organ button selected, the one that matches currentOrgan.
     */
    override fun toggleOrganButtonStates(currentOrgan: Organs) {
        organ_button_eye?.toggleButtonState(currentOrgan == Organs.EYE)
        organ_button_nose?.toggleButtonState(currentOrgan == Organs.NOSE)
        organ_button_lung?.toggleButtonState(currentOrgan == Organs.LUNG)
    }

    /**
     * For example, with NOSE only the nose series becomes visible and the eye and lung series are
     * hidden; organs that have no series are skipped.
     */
    override fun toggleOrganSeriesVisibility(currentOrgan: Organs) {
        if (mapOfSeries.isNotEmpty()) {
            Organs.values().forEach {
                mapOfSeries[it]?.isVisible = currentOrgan == it
            }
        }
    }

    override fun displayYearSelection(listOfYears: List<DateTime>) {
        context?.let { context ->
            val adapter = YearAdapter(context)
            adapter.addAll(listOfYears)

            // Matches on the year number only, so any DateTime in the same year as the
            // repository's selected year counts as a match.
            val indexToSelect = listOfYears.indexOfFirst { it.year == EvaluationRepository.currentlySelectedYear.year }

            evaluation_monthly_year_spinner?.adapter = adapter
            evaluation_monthly_year_spinner?.setSelection(indexToSelect)
            evaluation_monthly_year_spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                // There is no position guard here, so every selection callback, including the one
                // caused by setSelection, is passed to onYearSelected.
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    adapter.getItem(position)?.let { selectedYear ->
                        presenter?.onYearSelected(selectedYear)
                    }
                }
            }
        }
    }

    /**
     * Gives the adapter the months and the selection, scrolls to the selected month, and then
     * reports it to the presenter as if it had been tapped.
     */
    override fun displayMonthsForYear(listOfMonths: List<DateTime>, monthToSelect: DateTime) {
        monthAdapter.months = listOfMonths
        monthAdapter.currentlySelectedMonth = monthToSelect
        monthAdapter.notifyDataSetChanged()

        // Matches by month of year only and falls back to 0; for example, a selected March finds
        // the first March in the list.
        val indexToSelect = listOfMonths.indexOfFirst { it.monthOfYear == monthToSelect.monthOfYear }.let { if (it == -1) 0 else it }
        evaluation_monthly_recycler?.scrollToPosition(indexToSelect)
        presenter?.onMonthSelected(monthToSelect)
    }

    /**
     * Month taps from the adapter go straight to the same presenter path that displayMonthsForYear
     * uses.
     */
    override fun onMonthSelected(month: DateTime) {
        presenter?.onMonthSelected(month)
    }

    override fun displayProgress() {
        // Creates a new dialog only when none is showing, so repeated calls do not stack dialogs.
        if (progressDialog?.isShowing != true) {
            progressDialog = context.createProgressDialog()
            progressDialog?.show()
        }
    }

    override fun dismissProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Closes any progress dialog in the same way as dismissProgress, then shows the server error
     * text in a snackbar.
     */
    override fun onError(error: ServerError) {
        progressDialog?.dismiss()
        progressDialog = null
        SnackbarUtility.showMessage(activity, error.getErrorMessage(activity))
    }

    /**
     * The export menu is inflated here, and its action_info item is handled in
     * onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_export, menu)
    }

    /**
     * action_info starts an export for the evaluation identifier and consumes the event, while any
     * other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_info -> {
                presenter?.onExportClicked(ExportFragment.IDENTIFIER_EVALUATION)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
