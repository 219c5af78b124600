/*
 * Wraps the profile endpoints of ProfileAPI as suspend functions that return a User. Each function
 * builds the API from Client.get() and enqueues the Retrofit call inside suspendCoroutine. The
 * callback then resumes the caller either with convertProfile applied to the response body or with
 * an exception built from the failure. Both functions share the same callback logic and differ
 * only in the request they send.
 */
package de.tk.apps.android.husteblume.network.repositories

import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.converters.convertProfile
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import de.tk.apps.android.husteblume.network.essentials.Client
import de.tk.apps.android.husteblume.network.interfaces.ProfileAPI
import de.tk.apps.android.husteblume.network.models.request.EditProfileRequest
import de.tk.apps.android.husteblume.network.models.response.ProfileResponse
import de.tk.apps.android.husteblume.utility.handleHttpFailure
import de.tk.apps.android.husteblume.utility.handleResponseFailure
import de.tk.apps.android.husteblume.utility.isResponseOkay
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ProfileRepository {

    /**
     * basicAuth and appId go to getProfile unchanged, so the caller must build the header itself,
     * unlike editProfile, which derives it from credentials.
     */
    suspend fun getProfile(basicAuth: String, appId: String) = suspendCoroutine<User> { continuation ->
        val client = Client.get()?.create(ProfileAPI::class.java)
        val profileResponse = client?.getProfile(basicAuth, appId)

        // enqueue runs the call asynchronously, and Retrofit invokes exactly one of onFailure or
        // onResponse, so the continuation is resumed once.
        profileResponse?.enqueue(object: Callback<ProfileResponse> {
            override fun onFailure(call: Call<ProfileResponse>, errorThrowable: Throwable) {
               continuation.resumeWithException(errorThrowable.handleHttpFailure())
            }

            override fun onResponse(call: Call<ProfileResponse>, response: Response<ProfileResponse>) {
                // A response that is not okay still arrives in onResponse, so it is turned into an
                // exception here rather than in onFailure.
                when (response.isResponseOkay()) {
                    true -> continuation.resume(convertProfile(response.body()!!))
                    else -> continuation.resumeWithException(response.handleResponseFailure())
                }
            }
        })
    }

    suspend fun editProfile(
        credentials: Credentials,
        gender: String,
        ageGroup: String,
        birthMonth: Int)
            = suspendCoroutine<User> { continuation ->
        val client = Client.get()?.create(ProfileAPI::class.java)
        // The header comes from createBasicAuth(credentials), and appId is sent in its string
        // form; gender, ageGroup and birthMonth form the request body.
        val editProfileResponse = client?.editProfile(
            createBasicAuth(credentials), credentials.appId.toString(), EditProfileRequest(gender, ageGroup, birthMonth))

        editProfileResponse?.enqueue(object: Callback<ProfileResponse> {
            override fun onFailure(call: Call<ProfileResponse>, errorThrowable: Throwable) {
               continuation.resumeWithException(errorThrowable.handleHttpFailure())
            }

            override fun onResponse(call: Call<ProfileResponse>, response: Response<ProfileResponse>) {
                when (response.isResponseOkay()) {
                    true -> continuation.resume(convertProfile(response.body()!!))
                    else -> continuation.resumeWithException(response.handleResponseFailure())
                }
            }
        })
    }

}
