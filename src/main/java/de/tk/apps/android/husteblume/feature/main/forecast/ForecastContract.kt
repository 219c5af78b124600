/*
 * Pairs the forecast screen's View and Presenter on top of BaseView and BasePresenter. View
 * declares what the screen can show: dates, progress, errors, forecasts, location, diary thumbnail
 * state and which layouts to hide. Presenter declares the taps and setting checks it handles.
 */
package de.tk.apps.android.husteblume.feature.main.forecast

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.model.Forecast
import de.tk.apps.android.husteblume.network.essentials.ServerError

interface ForecastContract {

    interface View : BaseView<Presenter> {
        /**
         * Each of the three date labels may be null.
         */
        fun displayDate(today: String?, tomorrow: String?, dayAfterTomorrow: String?)
        fun onShowProgress()
        fun onHideProgress()
        fun onError(serverError: ServerError)
        fun displayForecast(forecasts: List<Forecast>)
        fun adjustDiaryImageThumbnailAndText(vas: Int, adjustBottom: Boolean)
        fun displayLocation(activeManualLocation: String)
        /**
         * When hideBoth is true, it applies along with hideBottom.
         */
        fun hideUnusedLayouts(hideBottom: Boolean, hideBoth: Boolean)
    }

    interface Presenter : BasePresenter {
        fun onAllergenClicked(currentForecast: Forecast)
        fun onInfoClicked()
        fun onLanguageClicked()
        fun onDiaryThumbnailClicked()
        fun checkForCurrentDiaryEntry()
        fun checkDashboardSettings()
    }
}
