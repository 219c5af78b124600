/*
 * Shows a weekly evaluation screen with a month spinner, a horizontal list of weeks, an allergen
 * spinner, three organ toggle buttons and a column chart. It acts as a passive view: taps and
 * spinner changes go to the presenter, and the presenter calls back into the display and toggle
 * methods. onViewCreated wires listeners and the week adapter first, then asks the presenter for
 * the selected organ, the allergens and the months. mapOfSeries is filled when the chart is built
 * and is read when organ series are shown or hidden. progressDialog is shared by the progress,
 * error and detach paths.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.weekly

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scichart.charting.visuals.SciChartSurface
import com.scichart.charting.visuals.renderableSeries.BaseColumnRenderableSeries
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.AllergenSpinnerAdapter
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationRepository
import de.tk.apps.android.husteblume.feature.main.evaluation.MonthAdapter
import de.tk.apps.android.husteblume.feature.main.evaluation.export.ExportFragment
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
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
import org.joda.time.DateTime

/**
 * Also acts as the week list's listener, so taps on a week come back through onWeekSelected.
 */
class WeeklyEvaluationFragment : BaseContractFragment<WeeklyEvaluationContract.Presenter>(), WeeklyEvaluationContract.View,
    View.OnClickListener, WeeklyAdapter.Listener {

    /**
     * Holds the one progress dialog currently shown. It is null whenever none is shown, so
     * displayProgress can tell whether to create a new one.
     */
    private var progressDialog: Dialog? = null
    /**
     * Each getter runs findViewById on every access and yields null while no view exists, which is
     * why callers use safe calls.
     */
    private val evaluation_landscape get() = view?.findViewById<android.widget.ImageView>(R.id.evaluation_landscape)
    private val evaluation_info get() = view?.findViewById<android.widget.ImageView>(R.id.evaluation_info)
    private val organ_button_eye get() = view?.findViewById<OrganButton>(R.id.organ_button_eye)
    private val organ_button_nose get() = view?.findViewById<OrganButton>(R.id.organ_button_nose)
    private val organ_button_lung get() = view?.findViewById<OrganButton>(R.id.organ_button_lung)
    private val evaluation_weekly_recycler get() = view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.evaluation_weekly_recycler)
    private val evaluation_empty_state get() = view?.findViewById<android.widget.LinearLayout>(R.id.evaluation_empty_state)
    private val evaluation_weekly_chart_layout get() = view?.findViewById<android.widget.LinearLayout>(R.id.evaluation_weekly_chart_layout)
    private val evaluation_allergen_spinner get() = view?.findViewById<android.widget.Spinner>(R.id.evaluation_allergen_spinner)
    /**
     * Unlike the other lookups this one calls requireView and uses !!, so it throws without a
     * view. It is read only inside displayWeeklyEvaluation.
     */
    private val chart_container get() = requireView().findViewById<android.widget.LinearLayout>(R.id.chart_container)!!
    private val evaluation_weekly_month_spinner get() = view?.findViewById<android.widget.Spinner>(R.id.evaluation_weekly_month_spinner)

    /**
     * Created once per fragment instance and reused when the view is recreated; the fragment is
     * passed in as the listener for week selection.
     */
    private val weekAdapter: WeeklyAdapter by lazy {
        WeeklyAdapter(context, this)
    }

    /**
     * Stays null for the fragment's lifetime if context was null on first access, because lazy
     * caches that result; the spinner code therefore uses safe calls.
     */
    private val allergenAdapter: AllergenSpinnerAdapter? by lazy {
        context?.let {
            AllergenSpinnerAdapter(it)
        }
    }

    /**
     * Empty until the first chart is built, then replaced with the organ-to-series map from each
     * new chart.
     */
    private var mapOfSeries = mapOf<Organs, BaseColumnRenderableSeries?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The casts throw if the host activity is not a BaseActivity or the parent fragment is not
        // a WeeklyEvaluationActionListener.
        presenter = WeeklyEvaluationPresenter(
            activity as BaseActivity,
            parentFragment as WeeklyEvaluationActionListener,
            this,
            this
        )

        // Sends an analytics page event on every onCreate, including recreation.
        WebtrekkUtility.webtrekk(context, Analytics.EVALUATION_WEEK)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_evaluation_weekly, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and the recycler adapter are set up before the presenter is asked for data, so
        // its callbacks find the views ready.
        initOnClickListeners()
        initWeeklyRecyclerView()
        presenter?.retrieveSelectedOrgan()
        presenter?.retrieveAllergens()
        presenter?.loadMonthSelection()
    }

    private fun initOnClickListeners() {
        evaluation_landscape?.setOnClickListener(this)
        evaluation_info?.setOnClickListener(this)
        organ_button_eye?.setOnClickListener(this)
        organ_button_nose?.setOnClickListener(this)
        organ_button_lung?.setOnClickListener(this)
    }

    private fun initWeeklyRecyclerView() {
        evaluation_weekly_recycler?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        evaluation_weekly_recycler?.setHasFixedSize(true)
        evaluation_weekly_recycler?.adapter = weekAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.evaluation_landscape -> presenter?.onGoToLandscapeClicked()
            R.id.organ_button_eye -> onOrganButtonClicked(organ_button_eye)
            R.id.organ_button_lung -> onOrganButtonClicked(organ_button_lung)
            R.id.organ_button_nose -> onOrganButtonClicked(organ_button_nose)
            R.id.evaluation_info -> {
                presenter?.onInfoClicked()
                // Disables the info button for a short time after the presenter is told, so a
                // quick second tap is not handled again.
                DisableButtonUtility.disableButtonTemporarily(this, evaluation_info)
            }
        }
    }

    private fun onOrganButtonClicked(organButton: OrganButton?) {
        organButton?.let { btn ->
            btn.toggleButtonState(!btn.currentlySelected)
            presenter?.onOrganClicked(btn.organ)
        }
    }

    /**
     * Keeps exactly one of the empty state and the chart layout visible.
     */
    private fun toggleEmptyState(emptyStateIsVisible: Boolean) {
        evaluation_empty_state?.visibility = if (emptyStateIsVisible) View.VISIBLE else View.GONE
        evaluation_weekly_chart_layout?.visibility = if (emptyStateIsVisible) View.GONE else View.VISIBLE
    }

    override fun onDetach() {
        super.onDetach()
        // Removes any open progress dialog once the fragment no longer has a context.
        dismissProgress()
    }

    override fun displayAllergens(currentlySelected: AllergenBasic?, allergenList: List<AllergenBasic>) {
        allergenAdapter?.clear()
        allergenAdapter?.addAll(allergenList)

        evaluation_allergen_spinner?.adapter = allergenAdapter

        // Falls back to the first entry when currentlySelected is null or not in the list.
        var index = allergenList.indexOf(currentlySelected)
        if (index == -1) {
            index = 0
        }
        evaluation_allergen_spinner?.setSelection(index)

        evaluation_allergen_spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Seeded with the programmatic selection so the callback the spinner fires for it is
            // ignored; only a real change reaches the presenter.
            var selectedPosition = index

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (selectedPosition != position) {
                    selectedPosition = position
                    allergenAdapter?.getItem(position)?.let {
                        presenter?.onAllergenClicked(it)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                //do nothing
            }
        }

        allergenAdapter?.notifyDataSetChanged()
    }

    override fun displayMonthSelection(listOfMonths: List<DateTime>) {
        val monthAdapter = MonthAdapter(context)

        monthAdapter.addAll(listOfMonths)

        evaluation_weekly_month_spinner?.adapter = monthAdapter

        evaluation_weekly_month_spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Starts at -1, so the first callback, caused by setSelection below, does reach the
            // presenter. For example, with March selected, position 2 differs from -1 and
            // onMonthSelected gets the third month.
            var selectedPosition = -1

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (selectedPosition != position) {
                    selectedPosition = position
                    monthAdapter.getItem(position)?.let {
                        presenter?.onMonthSelected(it)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                //do nothing
            }
        }

        evaluation_weekly_month_spinner?.let {
            val currentlySelectedMonth = EvaluationRepository.currentlySelectedMonth
            // Maps the month to its list position, which requires listOfMonths to start with
            // January in calendar order: for example, monthOfYear 5 selects position 4.
            it.setSelection(currentlySelectedMonth.monthOfYear - 1) // since months begin counting at 1
        }

        monthAdapter.notifyDataSetChanged()
    }

    override fun displayWeeksForMonth(listOfWeeks: List<Week>, weekToSelect: Week) {
        // Replaces the adapter's data and highlighted week, then redraws the whole list.
        weekAdapter.weeks = listOfWeeks
        weekAdapter.currentlySelectedWeek = weekToSelect
        weekAdapter.notifyDataSetChanged()

        evaluation_weekly_recycler?.scrollToPosition(listOfWeeks.indexOf(weekToSelect))

        // Reports the preselected week to the presenter as well, so its evaluation is requested
        // without a tap.
        presenter?.onWeekSelected(weekToSelect)
    }

    override fun onWeekSelected(week: Week) {
        presenter?.onWeekSelected(week)
    }

    override fun displayEmptyState() {
        toggleEmptyState(true)
    }

    override fun displayWeeklyEvaluation(
        diaryEntriesForWeek: List<DiaryEntry>,
        visualisation: List<PollenVisualisation>?,
        currentlySelectedOrgans: Organs,
    ) {
        toggleEmptyState(false)

        // Builds a new chart surface on each call and keeps the returned series map for later
        // organ toggling. Without a context nothing is drawn and the previous map stays.
        context?.let { ctx ->
            mapOfSeries = WeeklyChart.initWeeklyEvaluationChart(
                chart_container,
                SciChartSurface(ctx),
                ctx,
                currentlySelectedOrgans,
                diaryEntriesForWeek,
                visualisation,
                false,
                DarkThemeUtility.isDarkTheme(ctx),
            )
        }
    }

    /**
     * Selects the button for currentOrgan and clears the other two.
     */
    override fun toggleOrganButtonStates(currentOrgan: Organs) {
        organ_button_eye?.toggleButtonState(currentOrgan == Organs.EYE)
        organ_button_nose?.toggleButtonState(currentOrgan == Organs.NOSE)
        organ_button_lung?.toggleButtonState(currentOrgan == Organs.LUNG)
    }

    override fun toggleOrganSeriesVisibility(currentOrgan: Organs) {
        // Does nothing before a chart exists. Otherwise only currentOrgan's series stays visible,
        // and organs without a series in the map are skipped.
        if (mapOfSeries.isNotEmpty()) {
            Organs.values().forEach { organ ->
                mapOfSeries[organ]?.isVisible = currentOrgan == organ
            }
        }
    }

    override fun displayProgress() {
        // don't create multiple dialogs
        if (progressDialog?.isShowing != true) {
            // A dialog that is no longer showing but still referenced is replaced here rather than
            // shown again.
            progressDialog = context.createProgressDialog()
            progressDialog?.show()
        }
    }

    override fun dismissProgress() {
        progressDialog?.dismiss()
        // Cleared so the next displayProgress creates a fresh dialog.
        progressDialog = null
    }

    override fun onError(error: ServerError) {
        progressDialog?.dismiss()
        progressDialog = null
        // The dialog is closed before the server error's message is shown in a snackbar.
        SnackbarUtility.showMessage(activity, error.getErrorMessage(activity))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_export, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // This export-menu item starts the export with the evaluation identifier; any other
            // item falls through to the default handling.
            R.id.action_info -> {
                presenter?.onExportClicked(ExportFragment.IDENTIFIER_EVALUATION)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
