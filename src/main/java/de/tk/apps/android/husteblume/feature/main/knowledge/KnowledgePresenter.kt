/*
 * Relays each knowledge button click to the matching navigation callback and does no work of its
 * own. The base ToolbarPresenter receives the activity and the knowledge menu title string.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter

class KnowledgePresenter(val activity: BaseActivity, val actionListener: KnowledgeActionListener, val view: KnowledgeContract.View) : ToolbarPresenter(ToolbarParams(activity, activity.getString(R.string.menu_navigation_knowledge))), KnowledgeContract.Presenter {
    override fun onLexiconClicked() {
        actionListener.onGoToLexicon()
    }

    override fun onMediaClicked() {
        actionListener.onGoToMedia()
    }

    /**
     * The calendar click maps to the pollen calendar destination.
     */
    override fun onCalendarClicked() {
        actionListener.onGoToPollencalendar()
    }

}
