/*
 * Submits a completed self-test to SelftestAPI and returns the evaluated result as SelftestValues.
 * The Retrofit call is enqueued inside suspendCoroutine. The callback resumes the caller either
 * with fromSelftestResponse applied to the body or with an exception from handleHttpFailure or
 * handleResponseFailure.
 */
package de.tk.apps.android.husteblume.network.repositories

import de.tk.apps.android.husteblume.feature.selftest.SelftestValues
import de.tk.apps.android.husteblume.network.converters.fromSelftestResponse
import de.tk.apps.android.husteblume.network.essentials.Client
import de.tk.apps.android.husteblume.network.interfaces.SelftestAPI
import de.tk.apps.android.husteblume.network.models.request.SelftestRequest
import de.tk.apps.android.husteblume.network.models.response.SelftestResponse
import de.tk.apps.android.husteblume.utility.handleHttpFailure
import de.tk.apps.android.husteblume.utility.handleResponseFailure
import de.tk.apps.android.husteblume.utility.isResponseOkay
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object SelftestRepository {

    /**
     * basicAuth and appId are forwarded unchanged, so the caller supplies the ready-made header;
     * requestBody is sent exactly as built.
     */
    suspend fun submitSelftest(basicAuth: String, appId: String, requestBody: SelftestRequest)
        = suspendCoroutine<SelftestValues> { continuation ->
        val client = Client.get()?.create(SelftestAPI::class.java)
        val selftestResponseCall = client?.submitSelftest(basicAuth, appId, requestBody)

        selftestResponseCall?.enqueue(object: Callback<SelftestResponse> {
            override fun onFailure(call: Call<SelftestResponse>, errorThrowable: Throwable) {
                continuation.resumeWithException(errorThrowable.handleHttpFailure())
            }

            override fun onResponse(call: Call<SelftestResponse>, response: Response<SelftestResponse>) {
                // Only an okay response is converted; any other status resumes with the exception
                // from handleResponseFailure, so callers must catch it around this suspend call.
                when (response.isResponseOkay()) {
                    true -> continuation.resume(fromSelftestResponse(response.body()!!))
                    else -> continuation.resumeWithException(response.handleResponseFailure())
                }
            }
        })

    }

}
