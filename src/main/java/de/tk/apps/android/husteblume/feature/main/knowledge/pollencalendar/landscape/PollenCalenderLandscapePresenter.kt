/*
 * Presenter that forwards the view's go-back request straight to the activity's action listener.
 * It takes the activity only to build its toolbar parameters.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.landscape

import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter

class PollenCalenderLandscapePresenter(val activity: BaseActivity, val actionListener: PollenCalendarLandscapeActionListener,
                                       val view: PollenCalenderLandscapeContract.View) : ToolbarPresenter(ToolbarParams(activity)), PollenCalenderLandscapeContract.Presenter {

    override fun onGoBack() {
        actionListener.onBackClicked()
    }
}
