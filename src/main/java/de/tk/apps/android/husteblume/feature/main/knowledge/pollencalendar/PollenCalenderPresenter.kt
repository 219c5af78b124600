/*
 * Presenter for the pollen calendar screen that acts only through ToolbarPresenter, giving the
 * toolbar a title from a string resource and back navigation. It keeps the activity, listener and
 * view as properties without adding behaviour.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter

class PollenCalenderPresenter(
    val activity: BaseActivity,
    val actionListener: PollenCalendarActionListener,
    val view: PollenCalenderContract.View
) : ToolbarPresenter(
    ToolbarParams(
        activity,
        activity.getString(R.string.pollencalendar_container_title),
        showBackNavigation = true
    )
), PollenCalenderContract.Presenter
