/*
 * Drives the pollen forecast screen. On start it shows the active location and either today's
 * cached forecasts or placeholder forecasts. It then requests fresh forecasts from the server,
 * saves them for the location, and shows them filtered to the selected allergens and ordered by
 * relevance. Click handlers pass navigation on to the action listener, and two dashboard checks
 * read settings to decide which layouts and which diary thumbnail the view shows. Database and
 * network work runs in coroutines, and every view update is switched to the main dispatcher.
 */
package de.tk.apps.android.husteblume.feature.main.forecast

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.database.SettingsRealmHelper
import de.tk.apps.android.husteblume.database.converters.getAllergenForId
import de.tk.apps.android.husteblume.model.AllergenDetailed
import de.tk.apps.android.husteblume.model.AllergenStrength
import de.tk.apps.android.husteblume.model.Forecast
import de.tk.apps.android.husteblume.model.dashboarditems.DashboardSettingsItem
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.ForecastRepository
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Plain launch calls run in the injected scope through delegation, while the forecast load is
 * launched through activity.
 */
class ForecastPresenter(val activity: BaseActivity,
                        val actionListener: ForecastActionListener,
                        val view: ForecastContract.View,
                        scope: CoroutineScope) : ToolbarPresenter(ToolbarParams(activity, activity.getString(R.string.menu_navigation_prediction))), ForecastContract.Presenter, CoroutineScope by scope {

    /**
     * The forecast load runs asynchronously, but the date labels are set straight away, so they
     * appear before any data arrives.
     */
    override fun onFragmentStart() {
        getActiveManualLocation()
        retrieveDates()
    }

    /**
     * Each label calls DateTime.now() separately, so a call made around midnight could produce
     * inconsistent days.
     */
    private fun retrieveDates() {
        val today = DateUtility.formatDateToString(DateTime.now(), DatePattern.DayMonth)
        val tomorrow = DateUtility.formatDateToString(DateTime.now().plusDays(1), DatePattern.DayMonth)
        val dayAfterTomorrow = DateUtility.formatDateToString(DateTime.now().plusDays(2), DatePattern.DayMonth)

        view.displayDate(today, tomorrow, dayAfterTomorrow)
    }

    private fun getActiveManualLocation() {
        // The forecast load is started through activity, not the presenter's own scope.
        activity.launch {

            val activeLocation = LocationRealmHelper.getActiveLocation()
            val allDetailedAllergens = RealmHelper.getAllDetailedAllergens()

            // Cached or placeholder data goes up before the network request, so the screen has
            // content while waiting; this runs concurrently with the steps below.
            launch(Dispatchers.Main) {
                view.displayLocation(activeLocation?.displayName ?: "")
                displayOldForecastData(allDetailedAllergens)
            }

            val authClientCredentials = RealmHelper.getCredentials()
            val isDiaryCompleteForLast5Days = DiaryRealmHelper.isDiaryCompleteForLast5Days()

            // Without an app id no request is sent. Only the progress indicator is hidden, and
            // whatever was shown above stays on screen.
            if (authClientCredentials.appId == null) {
                launch(Dispatchers.Main) {
                    view.onHideProgress()
                }
                return@launch
            }

            val forecastsServer = withContext(Dispatchers.Default) {
                try {
                    ForecastRepository.getPollenForecast(createBasicAuth(authClientCredentials), authClientCredentials.appId, activeLocation?.locationId
                            ?: "", isDiaryCompleteForLast5Days)
                } catch (e: ServerError) {
                    withContext(Dispatchers.Main) {
                        view.onError(e)
                        displayOldForecastData(allDetailedAllergens)
                    }
                    this.coroutineContext.cancel()
                    return@withContext emptyList<Forecast>()
                }
            }

            withContext(Dispatchers.Default) {
                // The forecasts are stored only when the active location has an id, but they are
                // still displayed below either way.
                activeLocation?.locationId?.let { RealmHelper.saveForecast(it, forecastsServer) }
            }

            launch(Dispatchers.Main) {
                view.displayForecast(getActiveForecasts(forecastsServer, allDetailedAllergens))
            }


        }

    }

    /**
     * Cached forecasts are used only if the first one is dated today in yyyy-MM-dd form. For
     * example, a cache whose first entry is from yesterday falls back to the placeholders. Only
     * the first element's date is compared.
     */
    internal fun displayOldForecastData(allergenList: List<AllergenDetailed>) {
        val activeLocation = LocationRealmHelper.getActiveLocation()
        val activeForecasts = getActiveForecasts(activeLocation?.locationId?.let { RealmHelper.getForecasts(it) }
                ?: emptyList(), allergenList)

        if (activeForecasts.isNotEmpty() && DateTime.now().toString(DateTimeFormat.forPattern("yyyy-MM-dd")) == activeForecasts[0].date) {
            showOldForecastData(activeForecasts)
        } else {
            showDefaultData(allergenList)
        }
    }

    /**
     * Keeps the forecasts whose allergen serverValue equals the id of a selected allergen, then
     * sorts them ascending by that allergen's relevance. For example, selected A with relevance 2
     * and B with relevance 1 yields B, then A. The filter guarantees a match exists, so first
     * cannot fail; forecasts with a null allergen are dropped.
     */
    internal fun getActiveForecasts(forecastsServer: List<Forecast>,
                                   allergenList: List<AllergenDetailed>): List<Forecast> {
        val activeAllergens = allergenList.filter { it.isSelected == true }
        return forecastsServer
            .filter { activeAllergens.any { allergen -> it.allergen?.serverValue == allergen.id } }
            .sortedBy { forecast -> activeAllergens.first { forecast.allergen?.serverValue == it.id }.relevance }
    }

    override fun onDiaryThumbnailClicked() {
        actionListener.onGoToDiaryAndOpenBottomSheet()
    }

    override fun onLanguageClicked() {
        actionListener.onGoToLocation()
    }

    override fun onInfoClicked() {
        actionListener.onGoToForecastStrengthInfo()
    }

    override fun onAllergenClicked(currentForecast: Forecast) {
        actionListener.onGoToAllergen(currentForecast)
    }

    private fun showOldForecastData(activeForecasts: List<Forecast>) {
        val now = DateTime.now()
        val today = DateUtility.formatDateToString(now, DatePattern.DayMonth)
        val tomorrow = DateUtility.formatDateToString(now?.plusDays(1), DatePattern.DayMonth)
        val dayAfterTomorrow = DateUtility.formatDateToString(now?.plusDays(2), DatePattern.DayMonth)

        view.displayForecast(activeForecasts)
        view.displayDate(today, tomorrow, dayAfterTomorrow)
    }

    /**
     * Builds one placeholder per allergen, each with three NOT_SPECIFIED strengths matching the
     * three date labels. It then applies the same filter as real data, so only selected allergens
     * appear.
     */
    private fun showDefaultData(allergenList: List<AllergenDetailed>) {
        val defaultForecasts = mutableListOf<Forecast>()

        allergenList.forEach { defaultForecasts.add(Forecast(getAllergenForId(it.id), listOf(AllergenStrength.NOT_SPECIFIED, AllergenStrength.NOT_SPECIFIED, AllergenStrength.NOT_SPECIFIED), null, null)) }

        val activeForecasts = getActiveForecasts(defaultForecasts, allergenList)

        view.displayForecast(activeForecasts)

    }

    override fun checkDashboardSettings() {
        launch {
            val dashboardSettings = SettingsRealmHelper.getDashboardSettings()
            // isBottom is true only when HOW_ARE_YOU_TODAY sits at index 1 of the settings order.
            // If the item is missing, the view is left unchanged.
            val isBottom = dashboardSettings.indexOfFirst { it.name == DashboardSettingsItem.Names.HOW_ARE_YOU_TODAY } == 1
            val item = dashboardSettings.firstOrNull { it.name == DashboardSettingsItem.Names.HOW_ARE_YOU_TODAY }

            item?.let {
                withContext(Dispatchers.Main) {
                    view.hideUnusedLayouts(!isBottom, !item.isSelected)
                }
            }
        }
    }

    override fun checkForCurrentDiaryEntry() {
        launch {
            val settingSorting = SettingsRealmHelper.getDashboardSettings()
            val diaryEntry = DiaryRealmHelper.getDiaryEntryForToday()
            val isBottom = settingSorting.indexOfFirst { it.name == DashboardSettingsItem.Names.HOW_ARE_YOU_TODAY } == 1

            withContext(Dispatchers.Main) {
                // When there is no diary entry for today, the thumbnail gets 0 as its vas value.
                view.adjustDiaryImageThumbnailAndText(diaryEntry?.vas ?: 0, isBottom)
            }
        }
    }
}
