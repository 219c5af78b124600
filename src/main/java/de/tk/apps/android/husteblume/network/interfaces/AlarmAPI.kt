/*
 * Declares the call that stores a user's alarm setting for one allergen. It sends the given
 * Authorization header value and the request as a JSON body.
 */
package de.tk.apps.android.husteblume.network.interfaces

import de.tk.apps.android.husteblume.network.models.request.AlarmRequest
import de.tk.apps.android.husteblume.network.models.response.AlarmResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path

interface AlarmAPI {

    /**
     * The leading slash makes this path resolve from the server root, ignoring any path in the
     * base URL.
     */
    @PUT("/users/{app_id}/alarms/allergen/{allergen}")
    fun updateAlarmSetting(@Header("Authorization") basicAuth: String,
                           @Path("app_id") appId: String,
                           @Path("allergen") allergen: String,
                           @Body alarmRequest: AlarmRequest): Call<AlarmResponse>
}
