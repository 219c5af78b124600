/*
 * Presenter for the dashboard settings screen: it reads the stored dashboard items through
 * SettingsRealmHelper and hands them to the view, and it writes edited lists back. Its coroutines
 * run in the scope passed to the constructor, so the caller decides their dispatcher and when they
 * are cancelled. Only the view update is switched to the main thread.
 */
package de.tk.apps.android.husteblume.feature.main.more.dashboardsettings

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.SettingsRealmHelper
import de.tk.apps.android.husteblume.model.dashboarditems.DashboardSettingsItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardSettingsPresenter(
        val activity: BaseActivity,
        val actionListener: DashboardSettingsActionListener,
        val view: DashboardSettingsContract.View,
        scope: CoroutineScope
) : ToolbarPresenter(
        ToolbarParams(
                activity = activity,
                title = activity.getString(R.string.more_dashboard_settings),
                showBackNavigation = true
        )
), DashboardSettingsContract.Presenter, CoroutineScope by scope {

    override fun getDashboardElements() {
        // The read runs on the scope's own dispatcher. The result then moves to Main, because view
        // calls must happen on the UI thread.
        launch {
            val dashboardItems = SettingsRealmHelper.getDashboardSettings()
            withContext(Dispatchers.Main) {
                view.displayDashboardElements(dashboardItems)
            }
        }
    }

    override fun saveDashboardElements(dashboardSettings: List<DashboardSettingsItem>) {
        // This is fire-and-forget: nothing reports back to the view when the save finishes or
        // fails.
        launch {
            SettingsRealmHelper.saveDashboardSettings(dashboardSettings)
        }
    }
}
