/*
 * Declares reading and editing a user profile. Both calls use the same relative
 * users/{user_app_id} path and return a ProfileResponse.
 */
package de.tk.apps.android.husteblume.network.interfaces

import de.tk.apps.android.husteblume.network.models.request.EditProfileRequest
import de.tk.apps.android.husteblume.network.models.response.ProfileResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path

interface ProfileAPI {

    /**
     * PUT sends the whole EditProfileRequest as JSON, and the server's updated profile comes back.
     */
    @PUT("users/{user_app_id}")
    fun editProfile(@Header("Authorization") basicAuth: String,
                    @Path(value = "user_app_id") appId: String,
                    @Body editProfileRequest: EditProfileRequest): Call<ProfileResponse>

    @GET("users/{user_app_id}")
    fun getProfile(@Header("Authorization") basicAuth: String,
                   @Path(value = "user_app_id") appId: String): Call<ProfileResponse>
}
