/*
 * Presenter for the app analysis screen: it sets up the toolbar with the app analysis title and a
 * back arrow icon, and it supplies the stored tracking flag. The fragment reads that flag once
 * after its view is created to set the switch, and it saves later switch changes itself.
 */
package de.tk.apps.android.husteblume.feature.main.more.app_analysis

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.feature.main.MainActivity
import de.tk.apps.android.husteblume.feature.main.MainContract
import de.tk.apps.android.husteblume.utility.preferences.TrackingPreferences

class AppAnalysisPresenter(
    val activity: BaseActivity,
    val actionListener: AppAnalysisActionListener,
    val view: AppAnalysisContract.View
) : ToolbarPresenter(
    ToolbarParams(
        activity,
        activity.resources.getString(R.string.app_analysis_button_text), null, true,
        R.drawable.ic_arrow_back_white
    )
), MainContract.Presenter, AppAnalysisContract.Presenter {

    /**
     * Read from the preferences on every access, not cached; the cast requires the hosting
     * activity to be a MainActivity, otherwise it throws ClassCastException.
     */
    override val trackingSetting: Boolean
        get() = TrackingPreferences.getTrackingSetting(activity as MainActivity)

}
