/*
 * A screen for one day's evaluation, with a month spinner, a horizontal row of days, an allergen
 * spinner, three organ toggle buttons and a SciChart column chart. User actions go to a
 * DailyEvaluationPresenter created in onCreate, and the overridden contract methods are the view
 * side of that presenter. After the views are wired, onViewCreated asks for months and allergens.
 * Choosing a month leads on to displayDaysForMonth, which reports a starting day so a chart can be
 * drawn. mapOfSeries links chart drawing to the organ toggles, and progressDialog links
 * displayProgress, dismissProgress and onDetach.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.daily

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scichart.charting.visuals.SciChartSurface
import com.scichart.charting.visuals.renderableSeries.FastColumnRenderableSeries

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
import de.tk.apps.android.husteblume.model.Vas
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.scichart.daily.DailyChart
import de.tk.apps.android.husteblume.ui.OrganButton
import de.tk.apps.android.husteblume.utility.DarkThemeUtility
import de.tk.apps.android.husteblume.utility.SnackbarUtility
import de.tk.apps.android.husteblume.utility.WebtrekkUtility
import de.tk.apps.android.husteblume.utility.preferences.DisableButtonUtility

import org.joda.time.DateTime

class DailyEvaluationFragment : BaseContractFragment<DailyEvaluationContract.Presenter>(), DailyEvaluationContract.View,
		View.OnClickListener, DailyAdapter.Listener {

	/**
	 * Lazy, so context is read on first use, which is initDailyRecyclerView in onViewCreated,
	 * after attach. Passing this as listener routes day taps to onDayClicked.
	 */
	private val dailyAdapter: DailyAdapter by lazy { DailyAdapter(context, this) }
	/**
	 * The value from the first access is kept; if context was null then, the adapter stays null
	 * and every allergen call below does nothing.
	 */
	private val allergenAdapter: AllergenSpinnerAdapter? by lazy { context?.let { AllergenSpinnerAdapter(it) } }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Both casts throw unless the host activity is a BaseActivity and the parent fragment
		// implements DailyEvaluationActionListener, so this fragment must be nested in such a
		// parent.
		presenter = DailyEvaluationPresenter(activity as BaseActivity, parentFragment as DailyEvaluationActionListener, this, this)
		// Sends the day-evaluation analytics event once for each fragment creation, not for each
		// view creation.
		WebtrekkUtility.webtrekk(context, Analytics.EVALUATION_DAY)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)

		return inflater.inflate(R.layout.fragment_evaluation_daily, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		initOnClickListeners()
		initDailyRecyclerView()

		//Kein Landscape Modus in dieser Ansicht
		requireView().findViewById<ImageView>(R.id.evaluation_landscape)?.visibility = View.GONE

		// Runs after the listeners and the recycler adapter are set up, so results from the
		// presenter land in views that are ready.
		presenter?.loadMonthSelection()
		presenter?.retrieveAllergens()
	}

	override fun onDetach() {
		super.onDetach()
		// Closes any open progress dialog and clears the reference so it does not outlive the
		// host.
		dismissProgress()
	}

	/* -----------------------------
	  UI HANDLING
	------------------------------- */

	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.evaluation_info -> {
				presenter?.onInfoClicked()

				// Forwards the click first, then disables the info button for a while.
				DisableButtonUtility.disableButtonTemporarily(this, requireView().findViewById(R.id.evaluation_info))
			}

			R.id.organ_button_nose -> {
				presenter?.onOrganClicked(Organs.NOSE)
			}

			R.id.organ_button_eye -> {
				presenter?.onOrganClicked(Organs.EYE)
			}

			R.id.organ_button_lung -> {
				presenter?.onOrganClicked(Organs.LUNG)
			}
		}
	}

	/* -----------------------------
	  INIT VIEWS
	------------------------------- */

	private fun initOnClickListeners() {
		requireView().findViewById<ImageView>(R.id.evaluation_info)?.setOnClickListener(this)
		requireView().findViewById<OrganButton>(R.id.organ_button_eye)?.setOnClickListener(this)
		requireView().findViewById<OrganButton>(R.id.organ_button_nose)?.setOnClickListener(this)
		requireView().findViewById<OrganButton>(R.id.organ_button_lung)?.setOnClickListener(this)
	}

	private fun initDailyRecyclerView() {
		// Horizontal, so the days of a month form one scrollable row.
		requireView().findViewById<RecyclerView>(R.id.evaluation_daily_recycler)?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
		requireView().findViewById<RecyclerView>(R.id.evaluation_daily_recycler)?.setHasFixedSize(true)
		requireView().findViewById<RecyclerView>(R.id.evaluation_daily_recycler)?.adapter = dailyAdapter
	}

	/* -----------------------------
	  MONTH SELECTION
	------------------------------- */

	override fun displayMonthSelection(listOfMonths: List<DateTime>) {
		val monthAdapter = MonthAdapter(context)
		monthAdapter.addAll(listOfMonths)

		requireView().findViewById<AppCompatSpinner>(R.id.evaluation_daily_month_spinner)?.adapter = monthAdapter

		requireView().findViewById<AppCompatSpinner>(R.id.evaluation_daily_month_spinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
			// Starts at -1, so the first selection is always forwarded; later callbacks for the
			// same position, such as the spinner re-reporting its selection, are ignored.
			var selectedPosition: Int = -1

			override fun onNothingSelected(parent: AdapterView<*>?) {

			}

			override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
				if (selectedPosition != position) {
					selectedPosition = position
					monthAdapter.getItem(position)?.let {
						presenter?.onMonthSelected(it)
					}
				}
			}
		}

		// Maps month to position as monthOfYear minus 1, so March (3) selects position 2. This is
		// correct only when listOfMonths starts with January in calendar order.
		requireView().findViewById<AppCompatSpinner>(R.id.evaluation_daily_month_spinner)?.setSelection(EvaluationRepository.currentlySelectedMonth.monthOfYear - 1)

		monthAdapter.notifyDataSetChanged()
	}

	/* -----------------------------
	DAY SELECTION
   ------------------------------- */

	override fun displayDaysForMonth(listOfDays: List<DateTime>, diaryEntriesForMonth: List<DiaryEntry>, dayToSelect: DateTime) {
		dailyAdapter.listOfDays = listOfDays
		dailyAdapter.diaryEntriesForMonth = diaryEntriesForMonth
		dailyAdapter.currentlySelected = dayToSelect

		dailyAdapter.notifyDataSetChanged()

		// Day 15 scrolls to position 14; this assumes listOfDays starts at day 1 of the month.
		requireView().findViewById<RecyclerView>(R.id.evaluation_daily_recycler)?.scrollToPosition(dayToSelect.dayOfMonth - 1)
		// Reports the preselected day to the presenter as if it were tapped, so an evaluation
		// loads without user input.
		presenter?.onDaySelected(dailyAdapter.currentlySelected) //Fire the first day selection
	}

	override fun onDayClicked(selectedDay: DateTime) {
		presenter?.onDaySelected(selectedDay)
	}

	/* -----------------------------
	  DISPLAY EVALUATION
	------------------------------- */

	private var mapOfSeries: Map<Organs, FastColumnRenderableSeries?> = emptyMap()

	/**
	 * Toggles the empty state
	 * @param emptyStateIsVisible True to show the empty state, False to show evaluation
	 */
	private fun toggleEmptyState(emptyStateIsVisible: Boolean) {
		requireView().findViewById<LinearLayout>(R.id.evaluation_empty_state)?.visibility =
			if (emptyStateIsVisible)
				View.VISIBLE
			else
				View.GONE

		requireView().findViewById<LinearLayout>(R.id.evaluation_daily_chart_layout)?.visibility =
			if (emptyStateIsVisible)
				View.GONE
			else
				View.VISIBLE
	}

	override fun displayAllergens(currentlySelected: AllergenBasic?, allergenList: List<AllergenBasic>) {
		allergenAdapter?.clear()
		allergenAdapter?.addAll(allergenList)
		requireView().findViewById<AppCompatSpinner>(R.id.evaluation_allergen_spinner)?.adapter = allergenAdapter

		// Select the currently selected Allergen or the first one
		var index = allergenList.indexOf(currentlySelected)
		if (index == -1) {
			index = 0
		}

		requireView().findViewById<AppCompatSpinner>(R.id.evaluation_allergen_spinner)?.setSelection(index)
		// The listener is set after setSelection, and selectedPosition starts at index. The
		// spinner's callback for this initial position therefore does not report the already shown
		// allergen again.
		requireView().findViewById<AppCompatSpinner>(R.id.evaluation_allergen_spinner)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
			var selectedPosition: Int = index

			override fun onNothingSelected(parent: AdapterView<*>?) {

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

		allergenAdapter?.notifyDataSetChanged()
	}

	override fun displayMedicineTaken(tookMedicine: Boolean) {
		requireView().findViewById<ImageView>(R.id.evaluation_daily_medicine)?.visibility =
			if (tookMedicine) {
				View.VISIBLE
			} else {
				View.GONE
			}

	}

	override fun displayVAS(vas: Int) {
		// Vas.NOT_SPECIFIED hides the marker; any other value shows the annotation image of that
		// value.
		when (val vasValue = Vas.getVasValue(vas)) {
			Vas.NOT_SPECIFIED ->
				requireView().findViewById<ImageView>(R.id.evaluation_daily_vas)?.visibility = View.GONE
			else -> {
				requireView().findViewById<ImageView>(R.id.evaluation_daily_vas)?.visibility = View.VISIBLE
				requireView().findViewById<ImageView>(R.id.evaluation_daily_vas)?.setImageResource(vasValue.annotationImageId)
			}
		}
	}

	override fun displayEmptyState() {
		toggleEmptyState(true)
	}

	override fun displayDailyEvaluation(diaryEntry: DiaryEntry, visualisation: PollenVisualisation?, selectedOrgans: Set<Organs>) {
		// Without a context nothing is drawn and the empty-state toggle is left unchanged.
		with(context ?: return) {
			// Each call builds a fresh SciChartSurface and replaces mapOfSeries, so later organ
			// toggles act on the newest chart.
			mapOfSeries = DailyChart.initDailySciChart(
				requireView().findViewById(R.id.chart_container)!!,
				SciChartSurface(this),
				this,
				diaryEntry,
				visualisation,
				selectedOrgans,
				DarkThemeUtility.isDarkTheme(this))

			// Shows the chart layout and hides the empty state only after the chart has been
			// built.
			toggleEmptyState(false)
		}
	}

	override fun toggleOrganButtonStates(selectedOrgans: Set<Organs>) {
		requireView().findViewById<OrganButton>(R.id.organ_button_eye)?.toggleButtonState(selectedOrgans.contains(Organs.EYE))
		requireView().findViewById<OrganButton>(R.id.organ_button_nose)?.toggleButtonState(selectedOrgans.contains(Organs.NOSE))
		requireView().findViewById<OrganButton>(R.id.organ_button_lung)?.toggleButtonState(selectedOrgans.contains(Organs.LUNG))
	}

	override fun toggleOrganSeriesVisibility(selectedOrgans: Set<Organs>) {
		// If no chart has been drawn yet, there are no series to show or hide.
		if (mapOfSeries.isEmpty())
			return

		Organs.values().forEach {
			// Organs without an entry or with a null series are skipped; the others are shown
			// exactly when the organ is in selectedOrgans.
			mapOfSeries[it]?.isVisible = selectedOrgans.contains(it)
		}
	}


	/* -----------------------------
	  BaseView
	------------------------------- */

	private var progressDialog: Dialog? = null

	override fun displayProgress() {
		// A new dialog is created only when none exists or the current one is not showing, so
		// repeated calls do not stack dialogs.
		if (progressDialog == null || progressDialog?.isShowing != true) {
			progressDialog = context.createProgressDialog()
			progressDialog?.show()
		}
	}

	override fun dismissProgress() {
		progressDialog?.dismiss()
		// Cleared so the next displayProgress builds a new dialog instead of checking a dismissed
		// one.
		progressDialog = null
	}

	override fun onError(error: ServerError) {
		SnackbarUtility.showMessage(activity, error.getErrorMessage(activity))
	}

	/* -----------------------------
	  HANDLE TOPBAR
	------------------------------- */

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		// Only the export menu is inflated; its item with id action_info is handled in
		// onOptionsItemSelected.
		inflater.inflate(R.menu.menu_export, menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.action_info -> {
				// The action_info item starts an export tagged with the evaluation identifier and
				// consumes the event; other items go to the superclass.
				presenter?.onExportClicked(ExportFragment.IDENTIFIER_EVALUATION)
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}
}
