/*
 * Shows the monthly evaluation of one allergen in landscape, with a horizontal strip of months,
 * three organ buttons and a column chart. The hosting activity must be both a BaseActivity and a
 * DetailedMonthlyEvaluationActionListener, because both are handed to the presenter that onCreate
 * builds. When the view is created, the fragment wires the listeners and the month list, then asks
 * the presenter for the selected organs and the months. The presenter answers through the View
 * methods. displayMonthsForYear passes the chosen month back to the presenter, and so does a tap
 * in the month adapter.
 */
package de.tk.apps.android.husteblume.feature.detailedevaluation.monthly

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
import de.tk.apps.android.husteblume.feature.main.evaluation.monthly.MonthlyAdapter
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
 * Fragment which displays the monthly evaluation for a specific allergen in landscape mode.
 */
class DetailedMonthlyEvaluationFragment :
  BaseContractFragment<DetailedMonthlyEvaluationContract.Presenter>(),
  DetailedMonthlyEvaluationContract.View,
  View.OnClickListener,
  MonthlyAdapter.Listener {

  /**
   * Holds the dialog last shown by displayProgress. onError clears it, while dismissProgress only
   * dismisses it.
   */
  private var progressDialog: Dialog? = null
  /**
   * Replaced with a new surface on every displayMonthlyEvaluation call.
   */
  private var surface: SciChartSurface? = null

  /**
   * Built on first use, which happens in initMonthlyRecyclerView once context is available. The
   * fragment receives month taps itself as the adapter's Listener.
   */
  private val monthAdapter: MonthlyAdapter by lazy {
    MonthlyAdapter(context, this)
  }

  /**
   * Maps each organ to its chart series as returned by MonthlyChart. It stays empty until the
   * first chart is built, so toggleOrganSeriesVisibility does nothing before then.
   */
  private var mapOfSeries: Map<Organs, BaseColumnRenderableSeries?> = mapOf()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Both casts throw ClassCastException if the host activity does not implement both types.
    presenter =
      DetailedMonthlyEvaluationPresenter(
        activity as BaseActivity,
        activity as DetailedMonthlyEvaluationActionListener,
        this,
        this
      )
    WebtrekkUtility.webtrekk(context, Analytics.EVALUATION_MONTH_LANDSCAPE)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    return inflater.inflate(
      /* resource = */ R.layout.fragment_detailed_evaluation_monthly,
      /* root = */ container,
      /* attachToRoot = */ false
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initAllergenTitle()
    initOnClickListeners()
    initMonthlyRecyclerView()
    // Runs after the listeners and the adapter are set up, so the presenter's callbacks find the
    // month list ready.
    presenter?.retrieveSelectedOrgans()
    presenter?.retrieveMonthsForYearAndDiaryEntries()
  }

  private fun initAllergenTitle() {
    // If no allergen is selected in EvaluationRepository, the text is set to null, which a
    // TextView shows as empty.
    view?.findViewById<TextView>(R.id.evaluation_detailed_monthly_title).apply {
      this?.text = EvaluationRepository.currentlySelectedAllergen?.name
    }
  }

  private fun initOnClickListeners() {
    view?.findViewById<ImageView>(R.id.monthly_landscape_back_arrow)?.setOnClickListener(this)
    view?.findViewById<ImageView>(R.id.evaluation_info)?.setOnClickListener(this)
    view?.findViewById<ImageView>(R.id.evaluation_landscape)?.setOnClickListener(this)
    view?.findViewById<OrganButton>(R.id.organ_button_eye)?.setOnClickListener(this)
    view?.findViewById<OrganButton>(R.id.organ_button_nose)?.setOnClickListener(this)
    view?.findViewById<OrganButton>(R.id.organ_button_lung)?.setOnClickListener(this)
  }

  private fun initMonthlyRecyclerView() {
    view?.findViewById<RecyclerView>(R.id.evaluation_monthly_detailed_recycler).apply {
      // A horizontal layout, so the months sit side by side and scroll sideways.
      this?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
    view?.findViewById<RecyclerView>(R.id.evaluation_monthly_detailed_recycler).apply {
      this?.setHasFixedSize(true)
    }
    view?.findViewById<RecyclerView>(R.id.evaluation_monthly_detailed_recycler).apply {
      this?.adapter = monthAdapter
    }
  }

  override fun displayMonthlyEvaluation(
    diaryEntriesForMonth: List<DiaryEntry>,
    visualisation: List<PollenVisualisation>,
    currentlySelectedOrgan: Organs,
    daysInMonth: Int
  ) {
    // Hides the empty state first, so the chart layout is visible when the new chart is added.
    toggleEmptyState(displayEmptyState = false)
    context?.let { nonNullContext ->
      surface = SciChartSurface(nonNullContext)
      surface?.let { nonNullSurface ->
        mapOfSeries = MonthlyChart.initMonthlyEvaluationChart(
          requireView().findViewById<LinearLayout>(R.id.chart_container)!!,
          nonNullSurface,
          nonNullContext,
          setOf(currentlySelectedOrgan),
          diaryEntriesForMonth,
          visualisation,
          daysInMonth,
          true,
          isNightMode = DarkThemeUtility.isDarkTheme(nonNullContext)
        )
      }
    }
  }

  override fun toggleOrganButtonStates(selectedOrgans: Set<Organs>) {
    view?.findViewById<OrganButton>(R.id.organ_button_eye).apply {
      this?.toggleButtonState(selectedOrgans.contains(Organs.EYE))
    }

    view?.findViewById<OrganButton>(R.id.organ_button_nose).apply {
      this?.toggleButtonState(selectedOrgans.contains(Organs.NOSE))
    }

    view?.findViewById<OrganButton>(R.id.organ_button_lung).apply {
      this?.toggleButtonState(selectedOrgans.contains(Organs.LUNG))
    }
  }

  override fun toggleOrganSeriesVisibility(selectedOrgans: Set<Organs>) {
    mapOfSeries.entries.forEach { series ->
      val opacity = if (selectedOrgans.contains(series.key)) 1.0f else 0.0f
      series.value?.opacity = opacity
    }
  }

  override fun displayEmptyState() {
    toggleEmptyState(displayEmptyState = true)
  }

  override fun displayMonthsForYear(listOfMonths: List<DateTime>, monthToSelect: DateTime) {
    // Replaces the adapter's months and selection, then redraws every item.
    monthAdapter.months = listOfMonths
    monthAdapter.currentlySelectedMonth = monthToSelect
    monthAdapter.notifyDataSetChanged()

    // Falls back to the first position if the month is not in the list
    val monthToSelectIndex = listOfMonths.indexOfFirst { date ->
      date.monthOfYear == monthToSelect.monthOfYear
    }.takeIf { it != -1 } ?: 0
    // The index matches on monthOfYear only and ignores the year. For months January to December
    // and a selected March, it scrolls to index 2. A month not in the list scrolls to 0.
    view?.findViewById<RecyclerView>(R.id.evaluation_monthly_detailed_recycler).apply {
      this?.scrollToPosition(monthToSelectIndex)
    }
    // Sends the selection the same way as a tap on a month in the adapter.
    presenter?.onMonthSelected(monthToSelect)
  }

  private fun toggleEmptyState(displayEmptyState: Boolean) {
    // The two layouts always have opposite visibility: one is VISIBLE and the other is GONE.
    view?.findViewById<LinearLayout>(R.id.evaluation_empty_state)?.visibility =
      if (displayEmptyState) View.VISIBLE else View.GONE
    view?.findViewById<LinearLayout>(R.id.evaluation_monthly_detailed_layout)?.visibility =
      if (displayEmptyState) View.GONE else View.VISIBLE
  }

  override fun onClick(view: View?) {
    // Ids not listed are ignored. Each organ button passes its fixed Organs value.
    when (view?.id) {
      R.id.monthly_landscape_back_arrow -> {
        presenter?.onBackClicked()
      }
      R.id.evaluation_info -> {
        presenter?.onInfoClicked()
        DisableButtonUtility.disableButtonTemporarily(
          this,
          requireView().findViewById(R.id.evaluation_info)
        )
      }
      R.id.evaluation_landscape -> {
        presenter?.onReturnToPortraitClicked()
      }
      R.id.organ_button_eye -> {
        presenter?.onOrganClicked(Organs.EYE)
      }
      R.id.organ_button_nose -> {
        presenter?.onOrganClicked(Organs.NOSE)
      }
      R.id.organ_button_lung -> {
        presenter?.onOrganClicked(Organs.LUNG)
      }
    }
  }

  override fun displayProgress() {
    // Creates a dialog only when none is showing, so repeated calls don't stack dialogs.
    if (progressDialog?.isShowing != true) {
      progressDialog = context.createProgressDialog()
      progressDialog?.show()
    }
  }

  override fun dismissProgress() {
    // Keeps the reference. A later displayProgress sees it is not showing and creates a new one.
    progressDialog?.dismiss()
  }

  override fun onError(error: ServerError) {
    // Dismisses and drops the dialog before showing the error's message in a snackbar.
    progressDialog?.dismiss()
    progressDialog = null
    SnackbarUtility.showMessage(activity, error.getErrorMessage(activity))
  }

  /**
   * Called by MonthlyAdapter when a month is tapped, and passed straight on to the presenter.
   */
  override fun onMonthSelected(month: DateTime) {
    presenter?.onMonthSelected(month)
  }
}
