/*
 * Gives the imprint screen a toolbar with its title and back navigation, adding no behavior beyond
 * ToolbarPresenter.
 */
package de.tk.apps.android.husteblume.feature.main.more.imprint

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter

/**
 * Keeps activity, actionListener and view as public properties, though this class body uses none
 * of them.
 */
class ImprintPresenter(
        val activity: BaseActivity,
        val actionListener: ImprintActionListener,
        val view: ImprintContract.View
) : ToolbarPresenter(
        ToolbarParams(
                activity,
                title = activity.getString(R.string.imprint_button_text),
                showBackNavigation = true
        )
), ImprintContract.Presenter
