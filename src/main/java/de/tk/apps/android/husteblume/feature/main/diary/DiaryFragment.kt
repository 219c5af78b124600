/*
 * Shows a paged calendar of months and a bottom sheet in which one day's diary entry is viewed,
 * created, edited or deleted. A tap on a day goes to the presenter, which calls back
 * openNewEntryScreen; setData then chooses one of three panes (display, no-entry, edit) by
 * switching visibilities. Saves and deletes also go through the presenter, and its onSaveDone and
 * onDeleteDone callbacks patch the matching Day in the already loaded PagedList and redraw the
 * adapter instead of reloading. A progress dialog stays up until the adapter reports its content
 * loaded, and at that point a pending deeplink from the host activity starts the new-entry flow.
 */
package de.tk.apps.android.husteblume.feature.main.diary

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.custom.SymptomsContainer
import de.tk.apps.android.husteblume.feature.main.diary.calendar.CalendarAdapter
import de.tk.apps.android.husteblume.feature.main.diary.calendar.MonthDataSource
import de.tk.apps.android.husteblume.feature.main.diary.calendar.MonthDataSourceFactory
import de.tk.apps.android.husteblume.feature.main.diary.calendar.model.Day
import de.tk.apps.android.husteblume.feature.main.diary.calendar.model.Month
import de.tk.apps.android.husteblume.feature.main.diary.patientinformation.PatientInformationDialogFragment
import de.tk.apps.android.husteblume.feature.main.evaluation.export.ExportFragment
import de.tk.apps.android.husteblume.model.Analytics
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Vas
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.essentials.requesthelper.createProgressDialog
import de.tk.apps.android.husteblume.utility.ConfigUtility
import de.tk.apps.android.husteblume.utility.DarkThemeUtility
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility
import de.tk.apps.android.husteblume.utility.DialogUtility
import de.tk.apps.android.husteblume.utility.DiaryEntryMappingUtility
import de.tk.apps.android.husteblume.utility.WebtrekkUtility
import de.tk.apps.android.husteblume.utility.preferences.ReminderPreferences
import org.joda.time.DateTime

/**
 * The presenter is built in onCreate, so it exists before any view callback below calls it;
 * onSelectTab is how SymptomsContainer hands over the page for a selected tab.
 */
class DiaryFragment : BaseContractFragment<DiaryContract.Presenter>(), DiaryContract.View, DiaryCommunication,
        SymptomsContainer.SymptomsTabListener {

    /**
     * Implemented by the host activity. handleDeeplink checks it once calendar content has loaded
     * and consumes it right after, so the deeplink acts only once.
     */
    interface DiaryDeeplink {
        fun hasDiaryDeeplink(): Boolean
        fun consumeDiaryDeeplink()
    }

    /**
     * Built in initRecyclerView; months holds the loaded pages, which refreshDataSource edits in
     * place.
     */
    private lateinit var factory: MonthDataSourceFactory
    private lateinit var adapter: CalendarAdapter
    private lateinit var months: LiveData<PagedList<Month>>
    /**
     * Null until initBottomSheet runs, which is why every use goes through ?.
     */
    private var sheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * The progress dialog currently shown, or null when none is; dismissProgress and onError both
     * clear it.
     */
    private var dialog: Dialog? = null
    /**
     * Kept so the endless pulse on the patient info icon can be cancelled before a new one starts
     * or when the icon is tapped.
     */
    private var pulseAnimation: ObjectAnimator? = null
    /**
     * The cast runs on first access, in handleDeeplink, and throws there if the activity does not
     * implement DiaryDeeplink.
     */
    private val diaryDeepLink: DiaryDeeplink by lazy {
        activity as DiaryDeeplink
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must be both a BaseActivity and a DiaryActionListener, or these casts
        // throw while the fragment is being created.
        presenter = DiaryPresenter((activity as BaseActivity), activity as DiaryActionListener, this, this)
        WebtrekkUtility.webtrekk(context, Analytics.DIARY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_diary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The icon drawable is mutated before tinting so the white tint stays on this button's
        // copy; the legend background follows the dark or light theme.
        context?.let { context ->

            requireView().findViewById<FloatingActionButton>(R.id.add_entry_button)?.drawable?.mutate()?.setTint(ContextCompat.getColor(context, R.color.white))

            if (DarkThemeUtility.isDarkTheme(context)) {
                requireView().findViewById<LinearLayout>(R.id.calendar_day_legend_container)?.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
            } else {
                requireView().findViewById<LinearLayout>(R.id.calendar_day_legend_container)?.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            }
        }

        requireView().findViewById<FloatingActionButton>(R.id.add_entry_button)?.setOnClickListener { (presenter as? DiaryContract.Presenter)?.handleNewEntryClick() }
        // The calendar is set up before the bottom sheet; the sheet is hidden before its callback
        // is added, so that first hide does not reach handleBottomSheetStateChange.
        initRecyclerView()
        initBottomSheet()
    }

    /**
     * Runs every time the adapter reports loaded content; consuming the deeplink after handling it
     * keeps later loads from opening the new-entry flow again.
     */
    private fun handleDeeplink() {
        if (diaryDeepLink.hasDiaryDeeplink()) {
            presenter?.handleNewEntryClick()
            diaryDeepLink.consumeDiaryDeeplink()
        }
    }

    private val bottomSheetBehaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onStateChanged(bottomSheet: View, newState: Int) =
                handleBottomSheetStateChange(newState)

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    /**
     * Any state except hidden (expanded, collapsed, dragging, settling) hides the add button.
     * Hiding the sheet brings the button back and resets the symptoms container, so closing the
     * sheet is also what drops unsaved input.
     */
    private fun handleBottomSheetStateChange(newState: Int) {
        if (newState != BottomSheetBehavior.STATE_HIDDEN) {
            requireView().findViewById<FloatingActionButton>(R.id.add_entry_button)?.visibility = View.GONE

        } else {
            requireView().findViewById<FloatingActionButton>(R.id.add_entry_button)?.visibility = View.VISIBLE
            requireView().findViewById<SymptomsContainer>(R.id.symptoms_container)?.resetEverything()
        }
    }

    private fun initRecyclerView() {
        factory = MonthDataSourceFactory()
        // The paged LiveData pulls Month pages from the factory's data sources with the config
        // MonthDataSource provides.
        months = LivePagedListBuilder(factory, MonthDataSource.getConfig()).build()
        requireView().findViewById<RecyclerView>(R.id.calendar_recycler_view)?.layoutManager = LinearLayoutManager(context)

        adapter = CalendarAdapter(object : CalendarAdapter.Listener {
            // The container is reset before the presenter is asked, so input from the previously
            // opened day does not carry over to the newly tapped one.
            override fun onItemClick(month: Month, day: Day) {
                requireView().findViewById<SymptomsContainer>(R.id.symptoms_container)?.resetEverything()
                presenter?.handleCalendarClick(month, day)
            }

            override fun onContentLoaded() {
                dismissProgress()
                handleDeeplink()
            }
        })

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not get two of them.
        months.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
        requireView().findViewById<RecyclerView>(R.id.calendar_recycler_view)?.adapter = adapter

        // The spinner is shown only while the adapter has no content; onContentLoaded is what
        // dismisses it.
        if (!adapter.isContentLoaded()) {
            showProgress()
        }
    }

    private fun initBottomSheet() {
        sheetBehavior = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.bottom_sheet))
        sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN

        sheetBehavior?.addBottomSheetCallback(bottomSheetBehaviorCallback)

        // The sheet height is the height from ConfigUtility minus the top-margin dimension, e.g.
        // 2000 px minus 80 px gives 1920 px. Peek height and layout height are set to the same
        // value so the sheet always opens to that size.
        context?.let { context ->
            val height =
                    (ConfigUtility.getHeight(context) - resources.getDimension(R.dimen.bottomsheet_top_margin)).toInt()

            sheetBehavior?.peekHeight = height
            requireView().findViewById<LinearLayout>(R.id.bottom_sheet)?.layoutParams?.height = height
        }

        // Requested after changing layoutParams.height so the new height takes effect.
        requireView().findViewById<LinearLayout>(R.id.bottom_sheet)?.requestLayout()
        initSymptomsContainerView()
    }

    /**
     * Finds the loaded page by month number and year, then the day flagged active with the same
     * day of month, and swaps its entry; a null entry clears the day. If that month is not loaded
     * yet, nothing changes and no redraw happens.
     */
    private fun refreshDataSource(entryDate: DateTime, diaryEntry: DiaryEntry?) {
        months.value?.apply {
            firstOrNull { month -> month.month == entryDate.monthOfYear && month.year == entryDate.year }?.apply {
                days.firstOrNull { day -> day.active && day.day == entryDate.dayOfMonth }?.diaryEntry = diaryEntry
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The calendar selection is cleared first, so the tapped future day does not stay highlighted
     * behind the hint.
     */
    override fun displayIsFutureDialog() {
        (requireView().findViewById<RecyclerView>(R.id.calendar_recycler_view)?.adapter
                as CalendarAdapter).clearSelection()

        context?.let { context ->
            val builder = AlertDialog.Builder(context, R.style.DialogTheme)
            builder.setTitle(R.string.hint)
                    .setMessage(R.string.no_entries_for_days_in_future)
                    .setNeutralButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    .create()
                    .show()
        }
    }

    /**
     * The panes are filled before the sheet expands, so it never slides in with the previous day's
     * content.
     */
    override fun openNewEntryScreen(date: DateTime, diaryEntry: DiaryEntry?, isToday: Boolean) {
        setData(date, diaryEntry, isToday)
        sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun showProgress() {
        this.dialog = context.createProgressDialog()
        dialog?.show()
    }

    override fun dismissProgress() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * A server error only closes the progress dialog; no message is shown here.
     */
    override fun onError(serverError: ServerError) {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Closing the dialog on detach keeps it from outliving the fragment's window.
     */
    override fun onDetach() {
        super.onDetach()
        dismissProgress()
    }

    /**
     * The sheet switches to the saved entry first, then the calendar cell for that date is
     * updated.
     */
    override fun onSaveDone(date: DateTime, diaryEntry: DiaryEntry) {
        onSaveComplete(date, diaryEntry)
        refreshDataSource(date, diaryEntry)
    }

    override fun onDeleteDone(date: DateTime) =
            refreshDataSource(date, null)

    override fun onOpenPatientInfo(diaryEntry: DiaryEntry) {
        PatientInformationDialogFragment.newInstance(diaryEntry).show(parentFragmentManager,
                "PATIENT_INFORMATION")
    }

    override fun saveDiaryEntry(diaryEntry: DiaryEntry) {
        presenter?.saveDiaryEntry(diaryEntry)
        // Offer the daily reminder once, shortly after the save
        this.view?.postDelayed({
            // The flag is set before the dialog is shown, so the reminder offer appears at most
            // once; postDelayed on a null view posts nothing, so leaving the screen within the 500
            // ms cancels it.
            if (!ReminderPreferences.hintDialogShown(context)) {
                ReminderPreferences.setHintDialogShown(context, true)
                showDailyReminderDialog()
            }
        }, 500)
    }

    override fun deleteDiaryEntry() {
        presenter?.deleteDiaryEntry()
    }

    /**
     * Yes closes the sheet and tells the presenter; no only closes the dialog.
     */
    private fun showDailyReminderDialog() {
        context?.let { context ->

            val builder = AlertDialog.Builder(context, R.style.DialogTheme)
            builder.setMessage(R.string.daily_diary_reminder_text)
                    .setTitle(R.string.hint)
                    .setNegativeButton(R.string.survey_dialog_no) { _, _ -> }
                    .setPositiveButton(R.string.general_yes) { _, _ ->
                        sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                        (presenter as? DiaryContract.Presenter)?.setDailyReminderClick() }
                    .show()
        }
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_export, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The item with id action_info starts the export, tagged with the diary identifier.
            R.id.action_info -> {
                (presenter as? DiaryContract.Presenter)?.onExportClicked(ExportFragment.IDENTIFIER_DIARY)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * With an entry, the display pane is shown. Without one, the no-entry tap is wired and the
     * edit pane is prepared with null, so its delete button becomes a discard prompt; only the
     * no-entry pane is shown.
     */
    private fun setData(date: DateTime, diaryEntry: DiaryEntry?, isToday: Boolean) {
        initDate(date)

        if (diaryEntry != null) {
            showDisplayScreenFirstTime(date, diaryEntry)
        } else {
            initNoEntryView()
            initNewEntryScreen(diaryEntry)
            showNoEntryScreen()
        }
    }

    private fun showDisplayScreenFirstTime(date: DateTime, diaryEntry: DiaryEntry) {
        initDisplayScreen(date, diaryEntry)
        showDisplayScreen()
    }

    /**
     * Returns early when the fragment is not added, since requireView would throw then. The old
     * pulse is stopped before a new one starts, so two animators never drive the icon at once.
     */
    fun onSaveComplete(date: DateTime, diaryEntry: DiaryEntry) {

        if (!isAdded) return

        requireView().findViewById<SymptomsContainer>(R.id.symptoms_container).resetView()

        initDisplayScreen(date, diaryEntry)
        showDisplayScreen()

        stopPulseAnimation()
        pulseAnimation = startPulseAnimation(requireView().findViewById<ImageView>(R.id.patient_info))
    }

    private fun initDeleteButton(onClickListener: View.OnClickListener) {
        requireView().findViewById<ImageView>(R.id.delete_btn)?.setOnClickListener(onClickListener)
    }

    /**
     * Checks run in order: a missing VAS value blocks the save, missing symptoms ask for
     * confirmation, otherwise the entry is saved. If the container is not found, both == false
     * tests fail and retrieveDiaryEntry on null gives null, so nothing is saved.
     */
    private fun initSaveButton() = requireView().findViewById<ImageView>(R.id.save_btn)?.setOnClickListener {

        if (requireView().findViewById<SymptomsContainer>(R.id.symptoms_container)?.isVasSelected() == false) {
            showVasRequiredDialog()
        } else if (requireView().findViewById<SymptomsContainer>(R.id.symptoms_container)?.symptomsChecked() == false) {
            showSaveWithoutSymptomsDialog()
        } else {
            requireView().findViewById<SymptomsContainer>(R.id.symptoms_container)?.retrieveDiaryEntry()?.let {
                saveDiaryEntry(it)
            }
        }
    }

    /**
     * Edit pane: symptom tabs and save controls are shown, display and no-entry panes hidden.
     */
    private fun showNewEntryScreen() {
        WebtrekkUtility.webtrekk(context, Analytics.DIARY_CREATE)

        requireView().findViewById<View>(R.id.display_layout)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.no_entry_layout)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.symptoms_options_bar_layout)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.controlls)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.edit_controlls)?.visibility = View.GONE
    }

    private fun showNoEntryScreen() {
        requireView().findViewById<View>(R.id.display_layout)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.no_entry_layout)?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.symptoms_options_bar_layout)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.controlls)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.edit_controlls)?.visibility = View.GONE
    }

    /**
     * The scroll is posted so it runs after the display pane is laid out; scrolling before that
     * would act on stale content.
     */
    private fun showDisplayScreen() {
        requireView().findViewById<View>(R.id.display_layout)?.post {
            scrollToTop(requireView().findViewById<View>(R.id.display_layout) as NestedScrollView)
        }

        requireView().findViewById<View>(R.id.display_layout)?.visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.no_entry_layout)?.visibility = View.GONE
        requireView().findViewById<View>(R.id.symptoms_options_bar_layout)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.controlls)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.edit_controlls)?.visibility = View.VISIBLE
    }

    /**
     * With an existing entry, its data fills the inputs and the delete button asks to delete. With
     * null, the same button asks to discard changes.
     */
    private fun initNewEntryScreen(diaryEntry: DiaryEntry?) {
        initSaveButton()

        if (diaryEntry != null) {
            requireView().findViewById<SymptomsContainer>(R.id.symptoms_container)?.loadDiaryEntryDataToViews(diaryEntry)
            initDeleteButton(View.OnClickListener { dialogForDeleteEntry() })
        } else {
            initDeleteButton(View.OnClickListener { dialogForIgnoreAllChanges() })
        }
    }

    /**
     * The patient info icon only appears for today's date; tapping it stops the pulse before
     * opening the dialog.
     */
    private fun initDisplayScreen(date: DateTime, diaryEntry: DiaryEntry) {
        if (DateUtility.isToday(date)) {
            requireView().findViewById<ImageView>(R.id.patient_info)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.patient_info)?.setOnClickListener {
                stopPulseAnimation()
                onOpenPatientInfo(diaryEntry)
            }
        } else {
            requireView().findViewById<ImageView>(R.id.patient_info)?.visibility = View.GONE
        }

        // Edit first shows the edit pane and then loads this entry into it, which also rewires
        // save and delete.
        requireView().findViewById<ImageView>(R.id.edit_symptoms)?.setOnClickListener {
            showNewEntryScreen()
            initNewEntryScreen(diaryEntry)
        }

        fillDisplayScreen(diaryEntry)
    }

    private fun fillDisplayScreen(diaryEntry: DiaryEntry) {
        context?.let { context ->
            WebtrekkUtility.webtrekk(context, Analytics.DIARY_WEEKDAY)

            // A null VAS counts as 0; a label id of 0 yields empty text instead of a resource
            // lookup.
            val vas = Vas.getVasValue(diaryEntry.vas ?: 0)
            requireView().findViewById<TextView>(R.id.vas_text)?.text = if (vas.labelId != 0) getString(vas.labelId) else ""
            requireView().findViewById<ImageView>(R.id.vas_image_view)?.setImageResource(vas.annotationImageId)

            requireView().findViewById<TextView>(R.id.eye_symptoms_text)?.text = DiaryEntryMappingUtility.retrieveEyeSymptomsString(context, diaryEntry)
            requireView().findViewById<TextView>(R.id.eye_problems_strength)?.text = DiaryEntryMappingUtility.retrieveProblemStrengthString(context, diaryEntry.eyeProblems)

            requireView().findViewById<TextView>(R.id.nose_symptoms_text)?.text = DiaryEntryMappingUtility.retrieveNoseSymptomsString(context, diaryEntry)
            requireView().findViewById<TextView>(R.id.nose_problems_strength)?.text = DiaryEntryMappingUtility.retrieveProblemStrengthString(context, diaryEntry.noseProblems)

            requireView().findViewById<TextView>(R.id.lung_symptoms_text)?.text = DiaryEntryMappingUtility.retrieveLungSymptomsString(context, diaryEntry)
            requireView().findViewById<TextView>(R.id.lung_problems_strength)?.text = DiaryEntryMappingUtility.retrieveProblemStrengthString(context, diaryEntry.lungProblems)

            requireView().findViewById<TextView>(R.id.medicine_text)?.text = DiaryEntryMappingUtility.getMedsString(context, diaryEntry)

            // The note section is hidden for a null or empty note.
            if (diaryEntry.notes.isNullOrEmpty()) {
                requireView().findViewById<LinearLayout>(R.id.note_layout)?.visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.note_layout)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.note_text)?.text = diaryEntry.notes
            }
        }
    }

    private fun initDate(date: DateTime) {
        val dateFormatted = DateUtility.formatDateToString(date, DatePattern.FullDate)

        requireView().findViewById<TextView>(R.id.date_label_tv)?.text = dateFormatted
    }

    /**
     * Only switches panes; setData has already prepared the edit pane with a null entry.
     */
    private fun initNoEntryView() = requireView().findViewById<TextView>(R.id.insert_symptoms_tv)?.setOnClickListener {
        showNewEntryScreen()
    }

    private fun initSymptomsContainerView() =
            requireView().findViewById<SymptomsContainer>(R.id.symptoms_container)?.setup(this)

    /**
     * The previous page is removed before adding the new one, since a FrameLayout would otherwise
     * stack both; the page scroll view then jumps to the top.
     */
    override fun onSelectTab(view: View?) {
        requireView().findViewById<FrameLayout>(R.id.pages_container)?.removeAllViews()
        requireView().findViewById<FrameLayout>(R.id.pages_container)?.addView(view)
        val scrollView = requireView().findViewById<NestedScrollView>(R.id.page_scrollview)
        scrollToTop(scrollView)
    }

    /**
     * fling(0) halts any running fling before scrollTo, so leftover momentum does not move the
     * view again after the jump.
     */
    private fun scrollToTop(scrollView: NestedScrollView) {
        scrollView.fling(0)
        scrollView.scrollTo(0, 0)
    }

    /**
     * Scales to 1.5x over 500 ms and back in REVERSE mode, endlessly, so one full pulse out and in
     * takes 1000 ms.
     */
    private fun startPulseAnimation(view: ImageView): ObjectAnimator {
        val pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.5f)
        val pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.5f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY)
        animator.duration = 500
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.start()
        return animator
    }

    /**
     * Cancel leaves the icon at its current scale, so both axes are reset to 1 by hand.
     */
    private fun stopPulseAnimation() {
        pulseAnimation?.cancel()
        requireView().findViewById<ImageView>(R.id.patient_info).scaleX = 1.0f
        requireView().findViewById<ImageView>(R.id.patient_info).scaleY = 1.0f
    }

    /**
     * Confirming deletes the entry through the presenter and closes the sheet.
     */
    private fun dialogForDeleteEntry() = DialogUtility.showDialog(context,
            getString(R.string.diary_deletion_title),
            getString(R.string.diary_deletion_warning),
            object : DialogUtility.DialogListener {
                override fun onPositiveButtonClicked() {
                    deleteDiaryEntry()
                    sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                }
                override fun onNegativeButtonClicked() = Unit
            },
            getString(R.string.general_yes), getString(R.string.general_no))

    /**
     * Confirming only hides the sheet; the hidden-state callback resets the symptoms container,
     * which discards the input.
     */
    private fun dialogForIgnoreAllChanges() = DialogUtility.showDialog(context, getString(R.string.warning_general_title),
            getString(R.string.diary_question_discard_changes), object : DialogUtility.DialogListener {
        override fun onPositiveButtonClicked() {
            sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
        override fun onNegativeButtonClicked() = Unit
    }, getString(R.string.general_yes), getString(R.string.general_no))

    /**
     * Cannot be cancelled by tapping outside; the user must press OK, and the entry is not saved.
     */
    private fun showVasRequiredDialog() {

        context?.let {
            AlertDialog.Builder(it, R.style.DialogTheme)
                    .setMessage(R.string.diary_incomplete_vas_warning)
                    .setCancelable(false)
                    .setTitle(R.string.diary_incomplete_save_warning_title)
                    .setNeutralButton(R.string.general_ok) { _, _ -> }
                    .show()
        }
    }

    /**
     * Confirming saves the entry as is, without symptoms; cancelling keeps the edit pane open.
     */
    private fun showSaveWithoutSymptomsDialog() = DialogUtility.showDialog(context, getString(R.string.diary_incomplete_save_warning_title),
            getString(R.string.diary_incomplete_save_warning_text), object : DialogUtility.DialogListener {
        override fun onPositiveButtonClicked() {
            requireView().findViewById<SymptomsContainer>(R.id.symptoms_container)?.retrieveDiaryEntry()?.let {
                saveDiaryEntry(it)
            }
        }

        override fun onNegativeButtonClicked() {}
    }, getString(R.string.button_title_save), getString(R.string.cancel))
}
