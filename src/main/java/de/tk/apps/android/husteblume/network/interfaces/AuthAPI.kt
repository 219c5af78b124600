/*
 * Declares the registration call, which posts a RegisterRequest to /users at the server root
 * without an Authorization header and returns an AppIdResponse.
 */
package de.tk.apps.android.husteblume.network.interfaces

import de.tk.apps.android.husteblume.network.models.request.RegisterRequest
import de.tk.apps.android.husteblume.network.models.response.AppIdResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthAPI {

    @POST("/users")
    fun register(@Body registerRequest: RegisterRequest): Call<AppIdResponse>
}
