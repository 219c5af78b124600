/*
 * Presenter for MainFragment. Its only setup is handing the activity and title to ToolbarPresenter
 * as ToolbarParams, and it adds no behaviour of its own.
 */
package de.tk.apps.android.husteblume.feature.main

import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter

class MainPresenter(
        val activity: BaseActivity,
        val actionListener: MainActionListener,
        val view: MainContract.View,
        val title: String
) : ToolbarPresenter(ToolbarParams(
        activity = activity,
        title = title,
)), MainContract.Presenter {

}
