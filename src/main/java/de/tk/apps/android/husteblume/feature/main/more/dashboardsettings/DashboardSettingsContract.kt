package de.tk.apps.android.husteblume.feature.main.more.dashboardsettings

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.model.dashboarditems.DashboardSettingsItem

/**
 * Ties the dashboard settings screen to a presenter that loads the entries and saves them back as
 * a complete list.
 */
interface DashboardSettingsContract {

    interface View : BaseView<Presenter> {
        fun displayDashboardElements(dashboardSettings: List<DashboardSettingsItem>)
    }

    interface Presenter : BasePresenter {
        fun getDashboardElements()
        /**
         * Receives the whole list, so order and selection are stored together.
         */
        fun saveDashboardElements(dashboardSettings: List<DashboardSettingsItem>)
    }
}
