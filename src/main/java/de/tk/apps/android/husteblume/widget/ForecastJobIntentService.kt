/*
 * Refreshes home-screen widgets in the background. enqueueWork packs the widget ids into an
 * intent, and onHandleWork reads the active location, diary state and allergen list from the Realm
 * helpers. getForecasts then requests widget forecasts from ForecastRepository, and its callback
 * filters and orders them by the selected allergens. displayForecastsInWidget serializes the
 * result with Gson and pushes the same JSON to every widget id. Coroutines are bound to a Job
 * created in onCreate and cancelled in onDestroy, and a service instance processes only the first
 * intent it handles.
 */
package de.tk.apps.android.husteblume.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.google.gson.Gson
import de.tk.apps.android.husteblume.database.DiaryRealmHelper
import de.tk.apps.android.husteblume.database.LocationRealmHelper
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.model.AllergenDetailed
import de.tk.apps.android.husteblume.model.Forecast
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.ForecastRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Create an implementation of the JobIntentService, moving time consuming data fetching tasks to
 * background.
 * This job intent service can be called multiple times, by simultaneously starting with the
 * addition of several widgets to the homescreen or by starting manually "refresh all widgets"
 * or by putting "ACTION_BOOT_COMPLETED" intent to AppWidgetProvider, but the actual JobIntent
 * task should be only performed once.
 */
class ForecastJobIntentService : JobIntentService(), CoroutineScope {

    companion object {
        private const val ACTION_WORK = "ACTION_WORK"
        val KEY_WIDGET_IDS = "widgetIds"

        /**
         * Add work to job intent queue.
         */
        fun enqueueWork(context: Context, appWidgetIds: IntArray?) {
            // A null id array enqueues nothing, so no widget is refreshed.
            if (appWidgetIds == null) return
            val intent = Intent(context, ForecastJobIntentService::class.java).apply {
                putExtra(KEY_WIDGET_IDS, appWidgetIds)
                action = ACTION_WORK
            }
            // Every call passes the class hash code as job id, so all requests share one id;
            // JobIntentService expects a constant id for each service class.
            enqueueWork(
                context,
                ForecastJobIntentService::class.java,
                ForecastJobIntentService::class.java.hashCode(),
                intent
            )
        }
    }

    /**
     * Holds the first intent handled; once it is non-null, onHandleWork ignores every later intent
     * on this service instance.
     */
    private var theOnlyJobIhave: Intent? = null
    private lateinit var job: Job

    override fun onCreate() {
        // The job must exist before any onHandleWork call, because coroutineContext reads this
        // lateinit field when launch is called.
        job = Job()
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job also cancels any forecast coroutine still running when the service is
        // destroyed.
        job.cancel()
    }

    override fun onHandleWork(intent: Intent) {
        if (theOnlyJobIhave == null) {
            theOnlyJobIhave = intent
            when (intent.action) {
                // Only ACTION_WORK intents start work; the coroutine runs on Dispatchers.Default,
                // and onHandleWork returns without waiting for it.
                ACTION_WORK -> launch(Dispatchers.Default) {
                    val widgetIds =
                        intent.extras?.getIntArray(KEY_WIDGET_IDS) ?: intArrayOf()
                    val activeLocation = LocationRealmHelper.getActiveLocation()
                    // Without an active location, both the id and the display name fall back to
                    // empty strings.
                    val locationId = activeLocation?.locationId ?: ""
                    val locationDisplayName = activeLocation?.displayName ?: ""
                    val isDiaryComplete = DiaryRealmHelper.isDiaryCompleteForLast5Days()
                    val detailedAllergens = RealmHelper.getAllDetailedAllergens()
                    getForecasts(
                        widgetIds,
                        locationId,
                        detailedAllergens,
                        isDiaryComplete,
                        locationDisplayName
                    )
                }
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default

    /**
     * Fetch pollen forecasts for given location from server.
     */
    private fun getForecasts(
        appWidgetIds: IntArray,
        locationId: String,
        allergenList: List<AllergenDetailed>,
        isDiaryComplete: Boolean,
        locationDisplayName: String
    ) {
        val credentials = RealmHelper.getCredentials()
        // Without an app id no request is made, and the widgets keep their current content.
        if (credentials.appId == null) {
            return
        }
        try {
            val basicAuth = createBasicAuth(credentials)
            ForecastRepository.getPollenForecastForWidget(basicAuth,
                credentials.appId!!, locationId, isDiaryComplete, object : WidgetDataCallback<List<Forecast>> {
                    override fun onSuccess(result: List<Forecast>?) {
                        // A null result updates nothing, whereas onFail redraws the widgets with
                        // no forecasts but with the location name.
                        result?.let {
                            this@ForecastJobIntentService.getActiveForecasts(it, allergenList)?.let {
                                this@ForecastJobIntentService.displayForecastsInWidget(it, locationDisplayName, appWidgetIds)
                            }
                        }
                    }

                    override fun onFail(e: ServerError) {
                        this@ForecastJobIntentService.displayForecastsInWidget(null, locationDisplayName, appWidgetIds)
                    }

                })
        } catch (e: ServerError) {
        }
    }

    /**
     * Identify active forecasts and their order. Return sorted list of active forecasts based on
     * relevance.
     */
    private fun getActiveForecasts(
        forecastsServer: List<Forecast>?,
        allergenList: List<AllergenDetailed>
    ): List<Forecast>? {
        // isSelected is compared with true, so a null value counts as unselected.
        val activeAllergens = allergenList.filter { it.isSelected == true }
        if (forecastsServer == null) return null
        // Keeps only forecasts whose allergen serverValue equals the id of a selected allergen, so
        // the first call below always finds a match.
        return forecastsServer.filter { (allergen) ->
            activeAllergens.any {
                it.id == allergen?.serverValue
            }
        }.sortedBy { (allergen) ->
            activeAllergens.first {
                it.id == allergen?.serverValue
            }.relevance
        }
    }

    /**
     * Parse the forecast model to widget UI model and update the widgets with it.
     */
    private fun displayForecastsInWidget(
        forecasts: List<Forecast>?, displayName: String, appWidgetIds: IntArray
    ) {
        val widgetData: ArrayList<AllergenWidgetData> = ArrayList()
        // Each forecast destructures into its allergen and its strength list. Entries missing
        // either are skipped, and only the first strength's serverValue is shown.
        forecasts?.forEach { (allergen, listOfStrengths) ->
            if (allergen == null || listOfStrengths == null) return@forEach
            widgetData.add(
                AllergenWidgetData(allergen.displayTextId, listOfStrengths[0].serverValue)
            )
        }
        // When forecasts are null or all skipped, the model still carries the location name, with
        // an empty allergen list.
        val widgetModel = ForecastWidgetModel(widgetData, displayName)
        val gson = Gson()
        // If serialization throws, the data string is null and is passed on as is.
        val widgetDataString = try { gson.toJson(widgetModel) } catch (e: Exception) { null }
        for (widgetId in appWidgetIds) {
            // Every widget id receives the same JSON with false and no timer. The loading call in
            // ForecastWidget.onUpdate passes null data, true and a timer instead.
            WidgetUpdateUtil.updateAppWidget(
                this,
                AppWidgetManager.getInstance(this),
                widgetId,
                widgetDataString,
                false,
                null
            )
        }

    }
}
