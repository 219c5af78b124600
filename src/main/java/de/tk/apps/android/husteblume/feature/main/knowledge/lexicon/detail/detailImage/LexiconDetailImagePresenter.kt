/*
 * Presenter for the fullscreen image. It passes the allergen name into ToolbarParams for the
 * toolbar base class and, whenever onFragmentResume runs, asks the host listener to hide the
 * bottom navigation bar.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.lexicon.detail.detailImage

import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter

class LexiconDetailImagePresenter(
    val activity: BaseActivity,
    val actionListener: LexiconDetailImageActionListener,
    val view: LexiconDetailImageContract.View,
    private val allergenName: String)
    : ToolbarPresenter(ToolbarParams(activity, allergenName, null, true)),
        LexiconDetailImageContract.Presenter {

    override fun onFragmentResume() {
        actionListener.hideBottomNavigationBar()
    }

}
