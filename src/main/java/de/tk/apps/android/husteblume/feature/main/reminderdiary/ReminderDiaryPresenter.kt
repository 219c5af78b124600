/*
 * Builds the reminder screen's toolbar (title, back arrow) through ToolbarPresenter and forwards
 * the fragment's activate and deactivate events to the host's ReminderDiaryActionListener without
 * further logic.
 */
package de.tk.apps.android.husteblume.feature.main.reminderdiary

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter

/**
 * Presenter that manages the {@link ReminderDiaryFragment}.
 */
class ReminderDiaryPresenter(
    var activity: BaseActivity,
    var actionListener: ReminderDiaryActionListener,
    var view: ReminderDiaryContract.View
) : ToolbarPresenter(
    ToolbarParams(
        activity,
        activity.getString(R.string.reminder_diary_screen_title_text),
        showBackNavigation = true,
        navIconId = R.drawable.ic_arrow_back_white
    )
), ReminderDiaryContract.Presenter {

    override fun onReminderActivatedClicked(
        hour: Int,
        minute: Int
    ) {
        // The time is passed on unchanged; the listener does the scheduling.
        actionListener.setReminder(
            hour,
            minute
        )
    }

    override fun onReminderDeactivatedClicked() {
        actionListener.cancelReminder()
    }

    /**
     * Fixed default of 20:00, used by the fragment when no reminder time has been saved.
     */
    override fun getStartTime(): Pair<Int, Int> {
        return Pair(
            20,
            0
        )
    }
}
