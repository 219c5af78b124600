/*
 * Fetches pollen visualisation data for one allergen and period as a suspending call, bridging
 * Retrofit's callback API into a coroutine with suspendCoroutine. A VisualisationAPI is created
 * from the shared Client on each call. The callback resumes the caller with the list mapped by
 * convertVisualisation, or with the exception built by handleResponseFailure or handleHttpFailure.
 */
package de.tk.apps.android.husteblume.network.repositories

import de.tk.apps.android.husteblume.model.PollenVisualisation
import de.tk.apps.android.husteblume.network.converters.convertVisualisation
import de.tk.apps.android.husteblume.network.essentials.Client
import de.tk.apps.android.husteblume.network.interfaces.VisualisationAPI
import de.tk.apps.android.husteblume.network.models.response.PollenVisualisationReponse
import de.tk.apps.android.husteblume.utility.handleHttpFailure
import de.tk.apps.android.husteblume.utility.handleResponseFailure
import de.tk.apps.android.husteblume.utility.isResponseOkay
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object VisualisationRepository {

    /**
     * The basicAuth value arrives already built, unlike VideoRepository, which derives it from
     * Credentials. The nullable startDate and the other arguments are forwarded unchanged to the
     * API.
     */
    suspend fun getVisualisation(basicAuth: String, appId: String, allergen: String, period: String, startDate: String?): List<PollenVisualisation> {
        return suspendCoroutine { continuation ->
            Client.get()?.create(VisualisationAPI::class.java)?.getVisualisation(basicAuth, appId, allergen, period, startDate)
                ?.enqueue(object: Callback<List<PollenVisualisationReponse>> {
                    override fun onResponse(call: Call<List<PollenVisualisationReponse>>, response: Response<List<PollenVisualisationReponse>>) {
                        if (response.isResponseOkay()) {
                            val logStream = response.body()!!
                            return continuation.resume(convertVisualisation(logStream))
                        }
                        return continuation.resumeWithException(response.handleResponseFailure());
                    }

                    override fun onFailure(call: Call<List<PollenVisualisationReponse>>, t: Throwable) {
                        return continuation.resumeWithException(t.handleHttpFailure())

                    }

                })
        }
    }
}
