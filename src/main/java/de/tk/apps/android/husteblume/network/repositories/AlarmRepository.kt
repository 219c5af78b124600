/*
 * Sends one allergen alarm threshold update to the server and turns the Retrofit callback into a
 * suspending result. updateAllergenThreshold builds an AlarmAPI service from Client and sends the
 * credentials as Basic auth along with the app id. It then suspends until one of the two callbacks
 * resumes the coroutine, either with the parsed AlarmResponse or with an exception.
 */
package de.tk.apps.android.husteblume.network.repositories

import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import de.tk.apps.android.husteblume.network.essentials.Client
import de.tk.apps.android.husteblume.network.interfaces.AlarmAPI
import de.tk.apps.android.husteblume.network.models.request.AlarmRequest
import de.tk.apps.android.husteblume.network.models.response.AlarmResponse
import de.tk.apps.android.husteblume.utility.handleHttpFailure
import de.tk.apps.android.husteblume.utility.handleResponseFailure
import de.tk.apps.android.husteblume.utility.isResponseOkay

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

object AlarmRepository {

    /**
     * The caller suspends until the enqueued call answers. id names the allergen, and value is
     * wrapped in an AlarmRequest as the new threshold level.
     */
    suspend fun updateAllergenThreshold(
        credentials: Credentials,
        id: String,
        value: Int,
    ): AlarmResponse = suspendCoroutine { continuation ->
        Client.get()
                ?.create(AlarmAPI::class.java)
                ?.updateAlarmSetting(
                        basicAuth = createBasicAuth(credentials),
                        appId = credentials.appId.toString(),
                        allergen = id,
                        alarmRequest = AlarmRequest(value)
                )
                ?.enqueue(object : Callback<AlarmResponse> {

                    override fun onResponse(call: Call<AlarmResponse>, response: Response<AlarmResponse>) {
                        when {
                            // Only a response that passes isResponseOkay counts as success, and
                            // its body is taken as non-null. Every other response is mapped by
                            // handleResponseFailure and thrown into the suspended caller.
                            response.isResponseOkay() -> {
                                Timber.tag(TAG_ALARM).d("Success updating Allergen Threshold (level)")
                                val alarmResponse = response.body()!!
                                continuation.resume(alarmResponse)
                            }
                            else -> continuation.resumeWithException(response.handleResponseFailure())
                        }
                    }

                    // Transport-level failures are logged under the alarm tag. They are then
                    // rethrown through handleHttpFailure, so the caller gets the mapped exception.
                    override fun onFailure(call: Call<AlarmResponse>, errorThrowable: Throwable) {
                        Timber.tag(TAG_ALARM).e(errorThrowable)
                        continuation.resumeWithException(errorThrowable.handleHttpFailure())
                    }

                })
    }

}
