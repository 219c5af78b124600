/*
 * Presenter for the FAQ screen whose only behavior is its toolbar setup: the faq_button_text title
 * and back navigation with the white back-arrow icon.
 */
package de.tk.apps.android.husteblume.feature.main.more.faq

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter

class FaqPresenter(
        var activity: BaseActivity,
        var actionListener: FaqActionListener, var view: FaqContract.View
) : ToolbarPresenter(ToolbarParams(activity, activity.getString(R.string.faq_button_text), showBackNavigation = true, navIconId = R.drawable.ic_arrow_back_white)), FaqContract.Presenter {
}
