/*
 * Pairs the reminder screen's view with a presenter that turns switch and time-picker events into
 * reminder actions and supplies a default start time.
 */
package de.tk.apps.android.husteblume.feature.main.reminderdiary

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface ReminderDiaryContract {

    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter {

        fun onReminderActivatedClicked(
            hour: Int,
            minute: Int
        )

        fun onReminderDeactivatedClicked()

        fun getStartTime(): Pair<Int, Int>
    }
}
