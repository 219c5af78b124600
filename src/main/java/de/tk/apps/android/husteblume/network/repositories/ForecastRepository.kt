/*
 * Fetches pollen forecasts for a location with Retrofit and turns the server's map of allergen
 * keys to integer strength lists into Forecast objects. Both entry points build the same request:
 * a personal forecast also sends appId, while a general one sends only basic auth and the
 * location. getPollenForecast suspends until the enqueued call answers, then resumes with the list
 * or an exception. getPollenForecastForWidget reports the same results through a
 * WidgetDataCallback instead. Every successful response is converted by
 * mapForecastResponseToForecastList.
 */
package de.tk.apps.android.husteblume.network.repositories

import de.tk.apps.android.husteblume.model.Allergen
import de.tk.apps.android.husteblume.model.AllergenStrength
import de.tk.apps.android.husteblume.model.Forecast
import de.tk.apps.android.husteblume.network.essentials.Client
import de.tk.apps.android.husteblume.network.essentials.Errors
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.interfaces.ForecastAPI
import de.tk.apps.android.husteblume.utility.handleHttpFailure
import de.tk.apps.android.husteblume.utility.handleResponseFailure
import de.tk.apps.android.husteblume.utility.isResponseOkay
import de.tk.apps.android.husteblume.widget.WidgetDataCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object ForecastRepository {

    /**
     * Suspends the caller until one of the callbacks below resumes the continuation, so each path
     * must resume exactly once; appId is used only when isPersonalForecast is true.
     */
    suspend fun getPollenForecast(basicAuth: String, appId: String, locationId: String, isPersonalForecast: Boolean = false): List<Forecast> = suspendCoroutine { continuation ->
        var call: Call<HashMap<String, List<Int>>>?
        if (isPersonalForecast) {
            val apiService: ForecastAPI? = Client.get()?.create(ForecastAPI::class.java)
            call = apiService?.getPersonalForecast(basicAuth, appId, locationId)
        } else {
            val apiService: ForecastAPI? = Client.get()?.create(ForecastAPI::class.java)
            call = apiService?.getGeneralForecast(basicAuth, locationId)
        }
        call?.enqueue(object : Callback<HashMap<String, List<Int>>> {

            override fun onResponse(call: Call<HashMap<String, List<Int>>>, response: Response<HashMap<String, List<Int>>>) {
                // A failing response has its error read by handleResponseFailure first, so the
                // message check below can rewrite one case into a ServerError with a fixed code.
                if (response.isResponseOkay()) {
                    val list = mapForecastResponseToForecastList(response.body()!!)
                    continuation.resume(list)
                } else {
                    val error = response.handleResponseFailure()
                    // an unknown station or region is reported as a failed automatic location
                    if (error.message?.contains("Invalid station or region") == true) {
                        continuation.resumeWithException(ServerError(Errors.AUTOMATIC_LOCATION_FAILED_CODE))
                    } else {
                        continuation.resumeWithException(error)
                    }
                }
            }

            override fun onFailure(call: Call<HashMap<String, List<Int>>>, errorThrowable: Throwable) {
                // Transport-level failures such as no connection are turned into the app's error
                // type before being thrown into the suspended caller.
                continuation.resumeWithException(errorThrowable.handleHttpFailure())
            }
        })
    }

    /**
     * Pairs each key with its strength list by position; for an unchanged HashMap, keys and values
     * iterate in the same order, so index pos in both lists refers to the same entry.
     */
    fun mapForecastResponseToForecastList(response: HashMap<String, List<Int>>): List<Forecast> {
        val allergenKeys = ArrayList(response.keys)

        val allergenValues = ArrayList(response.values)
        var pos = 0
        val forecastList = ArrayList<Forecast>()
        for (key in allergenKeys) {
            // A key matching no Allergen gives null, and the Forecast is still added with a null
            // allergen.
            val allergenForecast = Allergen.values().firstOrNull { it.serverValue == key }

            // Each integer is mapped to the strength with that server value, so a list of three
            // codes gives three strengths in the same order. A null list for a key is skipped by
            // the let below and adds no Forecast.
            val strengthForecast    =   allergenValues[pos]?.map { allergenStrengthValue ->
                AllergenStrength.values().firstOrNull { allergenStrengthValue == it.serverValue }
                                        ?: AllergenStrength.NONE   // null or unknown values fall back to NONE
            }

            strengthForecast?.let {
                forecastList.add(Forecast(allergen = allergenForecast, it, null, null))
            }
            // pos must advance for every key, even skipped ones, or later keys would be paired
            // with the wrong strength lists.
            pos++
        }
        return forecastList
    }

    /**
     * Callback-based version of getPollenForecast. Failed responses go to onFail as
     * handleResponseFailure returns them, with no special handling of unknown stations or regions.
     */
    fun getPollenForecastForWidget(basicAuth: String, appId: String, locationId: String, isPersonalForecast: Boolean = false, callback: WidgetDataCallback<List<Forecast>>) {
        var call: Call<HashMap<String, List<Int>>>?
        if (isPersonalForecast) {
            val apiService: ForecastAPI? = Client.get()?.create(ForecastAPI::class.java)
            call = apiService?.getPersonalForecast(basicAuth, appId, locationId)
        }
        else {
            val apiService: ForecastAPI? = Client.get()?.create(ForecastAPI::class.java)
            call = apiService?.getGeneralForecast(basicAuth, locationId)
        }
        call?.enqueue(object : Callback<HashMap<String, List<Int>>> {

            override fun onResponse(call: Call<HashMap<String, List<Int>>>, response: Response<HashMap<String, List<Int>>>) {
                if (response.isResponseOkay()) {
                    val list = mapForecastResponseToForecastList(response.body()!!)
                    callback.onSuccess(list)
                } else {
                    callback.onFail(response.handleResponseFailure())
                }
            }

            override fun onFailure(call: Call<HashMap<String, List<Int>>>, errorThrowable: Throwable) {
                callback.onFail(errorThrowable.handleHttpFailure())
            }
        })
    }
}
