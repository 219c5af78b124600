/*
 * Shows export options for either a monthly diary or a monthly evaluation and starts the matching
 * export. The fragment identifier picks the mode: onViewCreated reads it, initUI shows one of two
 * containers, and initStartExportButton wires the start button. Year, allergen and month spinners
 * are filled through the contract's View methods, and picking a year rebuilds the month spinner.
 * In evaluation mode, the button asks the presenter for the selected organs, and createExportChart
 * then loads pollen and diary data. It draws the chart off screen, saves it and other images as
 * temporary files, and turns them into a PDF, with progressDialog shown throughout.
 */
package de.tk.apps.android.husteblume.feature.main.evaluation.export

import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.core.content.ContextCompat
import com.scichart.charting.visuals.SciChartSurface
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.feature.main.evaluation.AllergenSpinnerAdapter
import de.tk.apps.android.husteblume.feature.main.more.allergenic.model.AllergenBasic
import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.model.PollenVisualisation
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.network.repositories.VisualisationRepository
import de.tk.apps.android.husteblume.scichart.general.SciChartConstants
import de.tk.apps.android.husteblume.scichart.monthly.MonthlyChart
import de.tk.apps.android.husteblume.ui.LabeledSwitch
import de.tk.apps.android.husteblume.utility.DarkThemeUtility
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility
import de.tk.apps.android.husteblume.utility.ExportUtility
import de.tk.apps.android.husteblume.utility.SavingUtil
import de.tk.apps.android.husteblume.utility.preferences.DisableButtonUtility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

class ExportFragment : BaseContractFragment<ExportContract.Presenter>(), ExportContract.View, CompoundButton.OnCheckedChangeListener {

    companion object{
        // Identifier to start the export UI in diary export mode
        val IDENTIFIER_DIARY = "EXPORT_DIARY"
        // Identifier to start the export UI in evaluation export mode
        val IDENTIFIER_EVALUATION = "EXPORT_EVALUATION"
        /**
         * Bundle key under which newInstance stores the mode identifier and onViewCreated reads it
         * back.
         */
        private val UI_IDENTIFIER = "UI_IDENTIFIER"

        /**
         * Any identifier other than the two constants still loads years and allergens in initUI,
         * but no start listener is set and neither container's visibility is changed.
         */
        fun newInstance(uiIdentifier: String): ExportFragment {
            val fragment = ExportFragment()
            val bundle = Bundle()
            bundle.putString(UI_IDENTIFIER, uiIdentifier)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Replaced with a new adapter every time a year is selected, because initMonthSpinner builds
     * it again from that year's months.
     */
    private var monthAdapter: MonthAdapter? = null

    /**
     * Holds the selection listener that the year spinner's onItemSelected forwards to.
     */
    private var yearAdapter: YearAdapter? = null

    private var allergenAdapter: AllergenSpinnerAdapter? = null

    /**
     * Set by displayProgress and cleared by dismissProgress.
     */
    private var progressDialog: Dialog? = null

    /**
     * Created on the main thread in createExportChart and read again after the drawing delay to
     * export the bitmap; each export replaces it.
     */
    private var surface: SciChartSurface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hosting activity must be both a BaseActivity and an ExportActionListener; otherwise
        // these casts throw ClassCastException when the fragment is created.
        presenter = ExportPresenter(activity as BaseActivity, activity as ExportActionListener, this, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_export, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Without arguments initUI is never run; a missing identifier becomes an empty string,
            // which matches neither mode.
            initUI(it.getString(UI_IDENTIFIER) ?: "")
        }
    }

    /**
     * Initializes the basic UI elements for the export mode depending on the diary or evaluation
     * mode. Extra setups are done in the other init methods of this file ([initStartExportButton],
     * [initMonthSpinner], [initYearSpinner], [initSwitchListener]).
     */
    private fun initUI(uiIdentifier: String){
        // Years and allergens are requested in both modes, before the mode-specific layout is
        // chosen.
        presenter?.requestListOfYears()
        presenter?.requestListOfAllergens()
        initStartExportButton(uiIdentifier)
        when(uiIdentifier){
            IDENTIFIER_DIARY -> {
                requireView().findViewById<LinearLayout>(R.id.export_ui_container_evaluation)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.export_ui_container_diary)?.visibility = View.VISIBLE
            }
            IDENTIFIER_EVALUATION -> {
                requireView().findViewById<LinearLayout>(R.id.export_ui_container_diary)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.export_ui_container_evaluation)?.visibility = View.VISIBLE
                // Organ switches exist only in evaluation mode, so their listeners are attached
                // only here.
                initSwitchListener()
            }
        }
    }

    /**
     * Initializes the button to confirm and start the export. Depending on the setting, this export
     * is used to export a day-by-day diary for one month or an evaluation consisting of a chart
     * of the selected organs and the diary data of the user.
     */
    private fun initStartExportButton(uiIdentifier: String){
        when(uiIdentifier){
            IDENTIFIER_DIARY -> {
                requireView().findViewById<Button>(R.id.export_start_button)?.setOnClickListener {
                    // The tapped button is disabled temporarily before the presenter is asked for
                    // the diary entries.
                    DisableButtonUtility.disableButtonTemporarily(this, it)
                    // Falls back to the current date when the month spinner has no selection or
                    // its item is not a DateTime.
                    val month = (requireView().findViewById<Spinner>(R.id.month_spinner)?.selectedItem as? DateTime) ?: DateTime.now()
                    presenter?.requestDiaryEntries(month, getSelectedFormat())
                }
            }
            IDENTIFIER_EVALUATION -> {
                requireView().findViewById<Button>(R.id.export_start_button)?.setOnClickListener {
                    DisableButtonUtility.disableButtonTemporarily(this, it)
                    // The chart is not built here; the presenter is asked for the organs, and
                    // createExportChart receives them as a set.
                    presenter?.requestSelectedOrgans()
                }
            }
        }
    }

    /**
     * Maps the checked radio button to a format constant; if neither button is checked, an empty
     * string is passed on to the presenter.
     */
    private fun getSelectedFormat(): String = when(requireView().findViewById<RadioGroup>(R.id.radio_group_export_output)?.checkedRadioButtonId){
        R.id.radio_output_pdf -> ExportUtility.FORMAT_PDF
        R.id.radio_output_csv -> ExportUtility.FORMAT_CSV
        else -> ""
    }

    private fun initSwitchListener(){
        // Listeners are registered before the switches are set to checked, so any change
        // notification from setChecked already reaches onCheckedChanged.
        requireView().findViewById<LabeledSwitch>(R.id.switch_eye)?.setOnCheckedChangeListener(this)
        requireView().findViewById<LabeledSwitch>(R.id.switch_nose)?.setOnCheckedChangeListener(this)
        requireView().findViewById<LabeledSwitch>(R.id.switch_lung)?.setOnCheckedChangeListener(this)
        requireView().findViewById<LabeledSwitch>(R.id.switch_eye)?.setChecked(true)
        requireView().findViewById<LabeledSwitch>(R.id.switch_nose)?.setChecked(true)
        requireView().findViewById<LabeledSwitch>(R.id.switch_lung)?.setChecked(true)

    }

    /**
     * Informs the presenter about checked or unchecked organ switches.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Only the organ is passed to the presenter, not isChecked; views with other ids map to
        // null and are ignored.
        val organ: Organs? = when(buttonView?.id){
            R.id.switch_eye -> Organs.EYE
            R.id.switch_nose -> Organs.NOSE
            R.id.switch_lung -> Organs.LUNG
            else -> null
        }
        organ?.let {
            presenter?.onOrganClicked(it)
        }
    }

    /**
     * Initializes the UI elements necessary for the user to select the year, he or she is interested
     * in. DateTime objects of all available years are passed to this function.
     */
    override fun initYearSpinner(yearDateTimes: List<DateTime>) {
        context?.let {
            // A new adapter is built only while a context is attached; otherwise the previous
            // adapter, possibly null, is assigned to the spinner.
            yearAdapter = YearAdapter(it, yearDateTimes, object: YearAdapter.YearSelectionListener{
                override fun onYearSelected(yearDateTime: DateTime) {
                    // Update list of months when another year is selected
                    initMonthSpinner(DateUtility.getListOfMonthsForYear(yearDateTime.year))
                }
            })
        }
        yearAdapter?.setDropDownViewResource(R.layout.spinner_dropdown_item_months)
        requireView().findViewById<Spinner>(R.id.year_spinner)?.adapter = yearAdapter
        // Spinner reports its initial selection through onItemSelected once the adapter is set, so
        // the month spinner is filled for the first year without user input; a null item falls
        // back to the current year.
        requireView().findViewById<Spinner>(R.id.year_spinner)?.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                yearAdapter?.listener?.onYearSelected(yearAdapter?.getItem(position) ?: DateTime.now())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                //do nothing
            }
        }
    }

    /**
     * Displays a list of months of the selected year and preselects the current month.
     */
    private fun initMonthSpinner(months: List<DateTime>) {
        context?.let {
            // Like the year adapter, it is rebuilt only when a context is attached.
            monthAdapter = MonthAdapter(it, months.toMutableList())
        }
        monthAdapter?.setDropDownViewResource(R.layout.spinner_dropdown_item_months)
        requireView().findViewById<Spinner>(R.id.month_spinner)?.adapter = monthAdapter
        requireView().findViewById<Spinner>(R.id.month_spinner)?.let {
            // Compares only the month number, not the year: for months January to December of any
            // year and a current date in March, index 2 is preselected.
            val defaultSelection = months.indexOfFirst { it.monthOfYear == DateTime.now().monthOfYear }
            it.setSelection(defaultSelection)
        }

    }

    /**
     * Displays the list of the user's active allergens.
     */
    override fun initAllergenSpinner(activeAllergens: List<AllergenBasic>) {
        context?.let {
            // A fresh adapter per call keeps addAll from adding the allergens to an earlier list.
            allergenAdapter = AllergenSpinnerAdapter(it, R.layout.spinner_item_allergen_export)
        }
        allergenAdapter?.addAll(activeAllergens)
        requireView().findViewById<Spinner>(R.id.allergen_spinner)?.adapter = allergenAdapter
    }

    /**
     * The chart export algorithm requires the chart to be created and drawn before it is exported
     * to a PDF file. Therefore the chart will be created in a hidden layout
     * (chart_export_invisible_container) and drawn there. This view is then exported to one PDF
     * page. For correct data loading and displaying, the currently selected allergen and month
     * are used.
     */
    override fun createExportChart(selectedOrgans: Set<Organs>){

        // Without an attached context nothing is exported and no progress dialog appears.
        context?.let {cxt ->
            displayProgress()
            // Spinner values are read on the main thread before the coroutine starts; with no
            // allergen selected, the id and name are empty strings.
            val allergenId = (requireView().findViewById<Spinner>(R.id.allergen_spinner)?.selectedItem as? AllergenBasic)?.id ?: ""
            val allergenName = (requireView().findViewById<Spinner>(R.id.allergen_spinner)?.selectedItem as? AllergenBasic)?.name ?: ""
            val dateTime = (requireView().findViewById<Spinner>(R.id.month_spinner)?.selectedItem as? DateTime) ?: DateTime.now()
            launch {
                val dbHelper = RealmHelper.getCredentials()
                // Network request runs on the Default dispatcher; a ServerError dismisses the
                // progress dialog and yields an empty list, but the export continues with no
                // pollen data.
                val pollenModels: List<PollenVisualisation> = withContext(Dispatchers.Default){
                    try{
                       // Requests one month of visualisation data for the selected allergen, with
                       // the selected date formatted in the server pattern.
                       VisualisationRepository.getVisualisation(
                           createBasicAuth(dbHelper),
                           dbHelper.appId.toString(),
                           allergenId,
                           PollenVisualisation.Period.MONTH.serverValue,
                           DateUtility.formatDateToString(dateTime, DatePattern.ServerFormat).toString()
                       )
                   }catch (e: ServerError){
                       withContext(Dispatchers.Main){dismissProgress()}
                       listOf()
                   }
               }
                // Diary entries for the same month as the pollen data are read after the request
                // returns.
                val diaryEntries = DiaryRealmHelper.getDiaryEntriesForMonth(dateTime)
                val numberOfDaysInMonth = DateUtility.getNumberOfDaysInMonth(dateTime)

                // Chart views are built on the main thread inside the hidden container, with
                // export, landscape and dark theme options matching the current theme.
                withContext(Dispatchers.Main){
                    surface = SciChartSurface(cxt)
                    surface?.let {_surface ->
                        MonthlyChart.initMonthlyEvaluationChart(
                            requireView().findViewById(R.id.chart_export_invisible_container)!!,
                            _surface,
                            cxt,
                            selectedOrgans,
                            diaryEntries,
                            pollenModels,
                            numberOfDaysInMonth,
                            isExport = true,
                            isLandscapeChart = true,
                            isNightMode = DarkThemeUtility.isDarkTheme(cxt),
                            annotationOffset = SciChartConstants.LINE_ANNOTATION_OFFSET_EXPORT
                        )
                    }
                }

                // chart must be drawn before it is exported
                delay(500L)

                // Bitmap of the drawn surface is written as a temporary file under FILENAME_CHART,
                // and this file is read back further down.
                val bitmap = surface?.exportToBitmap()
                SavingUtil.saveTempBitmap(cxt, bitmap, SavingUtil.FILENAME_CHART)

                // save fonts temporarily
                SavingUtil.saveTempFonts(cxt, listOf(
                    SavingUtil.FILEPATH_REGULAR_FONT,
                    SavingUtil.FILEPATH_MEDIUM_FONT
                ))

                // save tk logo
                SavingUtil.saveTempBitmap(
                    cxt,
                    (ContextCompat.getDrawable(cxt, R.drawable.tk_logo_export) as? BitmapDrawable)?.bitmap,
                    SavingUtil.FILENAME_LOGO
                )
                // save images for explanation of chart legend
                SavingUtil.saveTempBitmap(
                    cxt,
                    (ContextCompat.getDrawable(cxt, R.drawable.custom_legend_left) as? BitmapDrawable)?.bitmap,
                    SavingUtil.FILENAME_LEGEND_LEFT
                )
                // Both legend images are saved under separate file names next to the logo and
                // chart.
                SavingUtil.saveTempBitmap(
                    cxt,
                    (ContextCompat.getDrawable(cxt, R.drawable.custom_legend_right) as? BitmapDrawable)?.bitmap,
                    SavingUtil.FILENAME_LEGEND_RIGHT
                )

                // When the chart file cannot be loaded, no PDF is written; the progress dialog is
                // still dismissed below.
                SavingUtil.loadFile(cxt, SavingUtil.FILENAME_CHART)?.let {
                    // PDF title data are the allergen name and the month in the MonthYear pattern,
                    // for example March 2024 in that pattern.
                    val document = ExportUtility.exportChartAsPDF(
                        cxt,
                        allergenName,
                        dateTime.toString(DatePattern.MonthYear.pattern),
                        it
                    )
                    dismissProgress()
                    // Same month string is used to name the evaluation output file.
                    ExportUtility.outputPdfContentToFile(cxt, ExportUtility.ExportSection.EVALUATION, dateTime.toString(DatePattern.MonthYear.pattern), document)
                }
                // Calling dismissProgress twice after a successful export is harmless because the
                // field is nulled on the first call.
                dismissProgress()
            }
        }
    }

    override fun displayProgress() {
        // A new dialog is created for each call and stored in progressDialog, which
        // dismissProgress later uses.
        progressDialog = context.createProgressDialog()
        progressDialog?.show()
    }

    override fun dismissProgress() {
        progressDialog?.dismiss()
        // Nulling the field makes later calls do nothing.
        progressDialog = null
    }

}
