/*
 * Pairs the diary presenter, which receives calendar taps, new-entry taps, save, delete, export
 * and reminder actions, with the view that shows progress, errors and results. The view callbacks
 * report back by date. onSaveDone and onDeleteDone name the affected day. openNewEntryScreen gets
 * the date, the existing entry (or null when there is none) and whether that day is today.
 */
package de.tk.apps.android.husteblume.feature.main.diary

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.feature.main.diary.calendar.model.Day
import de.tk.apps.android.husteblume.feature.main.diary.calendar.model.Month
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.network.essentials.ServerError

import org.joda.time.DateTime

interface DiaryContract {

    interface Presenter: BasePresenter {

        /**
         * A calendar tap carries both the month being shown and the tapped day within it.
         */
        fun handleCalendarClick(month: Month, day: Day)

        fun handleNewEntryClick()

        fun removeBottomSheetImmediately()

        fun deleteDiaryEntry()

        fun saveDiaryEntry(diaryEntry: DiaryEntry)

        fun onExportClicked(uiIdentifier: String)

        fun setDailyReminderClick()

    }

    interface View {

        fun showProgress()

        fun onError(serverError: ServerError)

        fun onDeleteDone(date: DateTime)

        fun onSaveDone(date: DateTime, diaryEntry: DiaryEntry)

        fun openNewEntryScreen(date: DateTime, diaryEntry: DiaryEntry?, isToday: Boolean)

        fun displayIsFutureDialog()

        /**
         * Counterpart to showProgress; it ends the progress state that showProgress started.
         */
        fun dismissProgress()

    }

}
