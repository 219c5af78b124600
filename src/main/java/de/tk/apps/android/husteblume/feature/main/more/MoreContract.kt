/*
 * Pairs the More screen's presenter and view. The view forwards each menu click as a presenter
 * call. A loaded self-test result comes back through onExistingSelftestLoaded and returns to the
 * presenter via goToSelftestResult.
 */
package de.tk.apps.android.husteblume.feature.main.more

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface MoreContract {

    interface Presenter : BasePresenter {
        fun onPollenClicked()
        fun onDiaryreminderClicked()
        fun onAllergenicClicked()
        fun onLocationClicked()
        fun onSelftestStartClicked()
        fun goToSelftestResult(result: Int)
        fun onPersonalClicked()
        /**
         * Reached only from the debug container, which the fragment makes clickable only in debug
         * builds.
         */
        fun debugCreateDiaryEntries()
        fun onFaqClicked()
        fun onFeedbackClicked()
        fun onImprintClicked()
        fun onDataProtectionClicked()
        fun onAppAnalysisClicked()
        fun onDashboardSettingsClicked()

    }

    interface View : BaseView<Presenter> {
        fun onExistingSelftestLoaded(result: Int)

    }
}
