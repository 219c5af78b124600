/*
 * Declares location lookups by type, postal code or coordinates, plus the call that stores a
 * user's alarm location.
 */
package de.tk.apps.android.husteblume.network.interfaces

import de.tk.apps.android.husteblume.network.models.request.AlarmRequest
import de.tk.apps.android.husteblume.network.models.response.AlarmResponse
import de.tk.apps.android.husteblume.network.models.response.LocationResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface LocationsAPI {

    /**
     * The result is a plain string-to-string map filtered by the locationType query value.
     */
    @GET("/locations")
    fun getLocations(@Query(value = "locationType") locationType: String): Call<HashMap<String, String>>

    /**
     * Returns a list, so one postal code can resolve to several locations.
     */
    @GET("/locations/{plz}")
    fun getLocationForPostalCode(@Path(value = "plz") postalCode: String): Call<List<LocationResponse>>

    /**
     * Both coordinates share one path segment. For example, "52.5" and "13.4" request
     * /locations/52.5,13.4.
     */
    @GET("/locations/{lat},{lng}")
    fun getLocationForCoordinate(@Path(value = "lat") latitude: String,
                                 @Path(value = "lng") longitude: String): Call<LocationResponse>

    /**
     * Unlike the per-allergen route in AlarmAPI, this call sets the alarm's location.
     */
    @PUT("/users/{app_id}/alarms/location")
    fun updateAlarmLocationSetting(@Header("Authorization") basicAuth: String,
                                   @Path("app_id") appId: String,
                                   @Body alarmRequest: AlarmRequest): Call<AlarmResponse>
}
