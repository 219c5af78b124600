/*
 * Declares submitting a self-test for an app id. The SelftestRequest goes as a JSON body with the
 * Authorization header, and the response decodes to SelftestResponse.
 */
package de.tk.apps.android.husteblume.network.interfaces

import de.tk.apps.android.husteblume.network.models.request.SelftestRequest
import de.tk.apps.android.husteblume.network.models.response.SelftestResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path

interface SelftestAPI {

    @PUT("users/{app_id}/selftest")
    fun submitSelftest(@Header("Authorization") basicAuth: String,
                       @Path("app_id") appId: String,
                       @Body selftestRequest: SelftestRequest): Call<SelftestResponse>
}
