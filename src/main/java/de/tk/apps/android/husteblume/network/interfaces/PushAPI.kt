/*
 * Declares push-notification registration for an app id and a type string. The Authorization
 * header and a JSON body are required.
 */
package de.tk.apps.android.husteblume.network.interfaces

import de.tk.apps.android.husteblume.network.models.request.PushRegistrationRequest

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface PushAPI {

    /**
     * Call<Unit> discards the response body. The leading slash resolves from the server root.
     */
    @POST("/users/{app_id}/push/{type}")
    fun registerForPushNotifications(@Header("Authorization") basicAuth: String,
                                     @Path("app_id") appId: String,
                                     @Path("type") type: String,
                                     @Body pushRegistration: PushRegistrationRequest): Call<Unit>
}
