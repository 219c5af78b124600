/*
 * Declares two forecast calls for a location, one general and one for a given app id. Both decode
 * the JSON object into a map from string keys to integer lists.
 */
package de.tk.apps.android.husteblume.network.interfaces

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface ForecastAPI {

    @GET("forecast/{location_id}")
    fun getGeneralForecast(@Header("Authorization") basicAuth: String,
                           @Path("location_id") locationId: String): Call<HashMap<String, List<Int>>>

    /**
     * These paths have no leading slash, so they resolve under the base URL's own path.
     */
    @GET("users/{app_id}/forecast/{location_id}")
    fun getPersonalForecast(@Header("Authorization") basicAuth: String,
                            @Path("app_id") appId: String,
                            @Path("location_id") locationId: String): Call<HashMap<String, List<Int>>>

}
