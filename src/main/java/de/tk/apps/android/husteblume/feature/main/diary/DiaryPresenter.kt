/*
 * Drives the diary screen by turning calendar taps and the new-entry button into a selected date,
 * entry and today flag, which the view is then opened with. Save and delete later act on that same
 * selection, so a click must come first. Saves go to Realm, the view is told on the main thread,
 * and a sync starts when the day's send status allows it. Sync reports back through the progress
 * and error callbacks, which are forwarded to the view.
 */
package de.tk.apps.android.husteblume.feature.main.diary

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.feature.main.Sync
import de.tk.apps.android.husteblume.feature.main.diary.calendar.model.Day
import de.tk.apps.android.husteblume.feature.main.diary.calendar.model.Month
import de.tk.apps.android.husteblume.feature.main.evaluation.EvaluationRepository
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.SendStatus
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.DateTime

class DiaryPresenter(
    val activity: BaseActivity,
    val actionListener: DiaryActionListener,
    val view: DiaryContract.View,
    scope: CoroutineScope
) : ToolbarPresenter(ToolbarParams(activity, activity.getString(R.string.menu_navigation_diary))),
    DiaryContract.Presenter, CoroutineScope by scope, Sync.View {

    /**
     * Only handleNewEntryClick sets this to true; calendar taps set it to false even when the
     * tapped day is today.
     */
    private var isToday = false
    var selectedDiaryEntry: DiaryEntry? = null
    /**
     * Stamped as submissionDay on save, so it falls back to the creation time if no click has set
     * it.
     */
    var selectedDate: DateTime = DateTime.now()

    override fun onFragmentPause() {
        super<ToolbarPresenter>.onFragmentPause()
    }

    override fun onFragmentResume() {
        super<ToolbarPresenter>.onFragmentResume()
    }

    override fun onFragmentStart() {
        super<ToolbarPresenter>.onFragmentStart()
    }

    override fun onFragmentStop() {
        super<ToolbarPresenter>.onFragmentStop()
    }

    override fun handleCalendarClick(month: Month, day: Day) {
        // Midnight of the tapped day, so today is allowed (today's midnight is not after now) but
        // any later day shows the future dialog.
        val clickedDate = DateTime(month.year, month.month, day.day, 0, 0)
        if (clickedDate.isAfterNow) {
            view.displayIsFutureDialog()
        } else {
            // The date passed on is re-parsed from a string rather than clickedDate, and the entry
            // comes from the day cell and may be null.
            prepareData(getClickedDateTime(month, day), false, day.diaryEntry)

            view.openNewEntryScreen(selectedDate, selectedDiaryEntry, isToday)
        }
    }

    override fun handleNewEntryClick() {
        val currentEntry = DiaryRealmHelper.getDiaryEntryForToday()
        val currentDate = DateTime.now()

        prepareData(currentDate, true, currentEntry)

        view.openNewEntryScreen(selectedDate, selectedDiaryEntry, isToday)
    }

    private fun prepareData(selectedDate: DateTime, isToday: Boolean, selectedDiaryEntry: DiaryEntry?) {
        this.selectedDate = selectedDate
        this.isToday = isToday
        this.selectedDiaryEntry = selectedDiaryEntry
    }

    /**
     * Joins year, month and day with dashes, zero-padding month and day, so month 3 and day 7 give
     * "-03-07" after the year; the !! throws if parsing returns null.
     */
    private fun getClickedDateTime(month: Month, day: Day): DateTime {
        return DateUtility.createPatternedDateFromString(
            month.year.toString() + "-" + month.month.toString().padStart(2, '0') + "-" + day.day.toString()
                .padStart(2, '0'), DatePattern.ServerFormat
        )!!
    }

    override fun saveDiaryEntry(diaryEntry: DiaryEntry) {
        // Runs in the activity's coroutine scope, not the scope this presenter delegates to.
        activity.launch {
            EvaluationRepository.clearCache()

            // Null when there is no active location.
            diaryEntry.locationId = LocationRealmHelper.getActiveLocation()?.locationId
            diaryEntry.submissionDay = selectedDate
            DiaryRealmHelper.saveDiaryEntry(diaryEntry)
            // Kept so onError can show it again and deleteDiaryEntry removes this entry.
            selectedDiaryEntry = diaryEntry

            // Posted to the main thread; the send-status check below runs without waiting for it.
            launch(Dispatchers.Main) {
                view.onSaveDone(selectedDate, diaryEntry)
            }

            // Only a READY_OR_FAILED day is sent; in every other status the entry is only saved
            // locally.
            if (DiaryRealmHelper.getDiarySendStatus(diaryEntry.submissionDay) == SendStatus.READY_OR_FAILED) {
                Sync.sendDiaryData(this@DiaryPresenter, diaryEntry)
            }
        }
    }

    override fun deleteDiaryEntry() {
        // Does nothing when no entry is selected.
        launch {
            selectedDiaryEntry?.let {
                DiaryRealmHelper.deleteDiaryEntry(it)

                launch(Dispatchers.Main) {
                    // The cache is cleared and the view is told only if the deleted entry has a
                    // submissionDay.
                    it.submissionDay?.let {
                        EvaluationRepository.clearCache()
                        view.onDeleteDone(it)
                    }
                }
            }
        }
    }

    override fun showProgress() {
        view.showProgress()
    }

    override fun hideProgress() {
        view.dismissProgress()
    }

    override fun onError(serverError: ServerError) {
        view.onError(serverError)
        // After the error, the view is refreshed with the selected entry as saved, because the
        // local save already succeeded.
        selectedDiaryEntry?.let { view.onSaveDone(selectedDate, it) }
    }

    override fun setDailyReminderClick() {
        actionListener.onOpenDiaryReminderSettings()
    }

    override fun removeBottomSheetImmediately() {
        actionListener.removeBottomSheetImmediately()
    }

    override fun onExportClicked(uiIdentifier: String) {
        actionListener.onExportClicked(uiIdentifier)
    }

}
