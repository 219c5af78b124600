/*
 * Wraps two Retrofit requests, fetching the video list and downloading one video, as suspending
 * functions. Each method creates a VideoAPI from the shared Client, enqueues the call, and
 * suspends inside suspendCoroutine until a callback resumes it. Responses accepted by
 * isResponseOkay resume with their body, converted to VideoItem for the list. Other responses
 * resume with the exception from handleResponseFailure, and onFailure resumes with the one from
 * handleHttpFailure, so the caller gets either a return value or a thrown exception.
 */
package de.tk.apps.android.husteblume.network.repositories

import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.model.VideoItem
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import de.tk.apps.android.husteblume.network.converters.convertVideoItem
import de.tk.apps.android.husteblume.network.essentials.Client
import de.tk.apps.android.husteblume.network.interfaces.VideoAPI
import de.tk.apps.android.husteblume.network.models.response.VideoResponse
import de.tk.apps.android.husteblume.utility.handleHttpFailure
import de.tk.apps.android.husteblume.utility.handleResponseFailure
import de.tk.apps.android.husteblume.utility.isResponseOkay
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object VideoRepository {

    suspend fun getVideos(credentials: Credentials): List<VideoItem> {
        // The header is built before suspending, so an exception from createBasicAuth reaches the
        // caller directly rather than through the callback.
        val basicAuth = createBasicAuth(credentials)
        return suspendCoroutine { continuation ->
            Client.get()?.create(VideoAPI::class.java)?.getVideos(basicAuth)
                ?.enqueue(object : Callback<List<VideoResponse>> {
                    override fun onResponse(call: Call<List<VideoResponse>>, response: Response<List<VideoResponse>>) {
                        if (response.isResponseOkay()) {
                            val responseVideoList = response.body()!!
                            val items = convertVideoItem(responseVideoList)
                            // A continuation may be resumed only once, and each branch returns
                            // straight after resuming, so a single path runs per callback.
                            return continuation.resume(items)
                        }
                        return continuation.resumeWithException(response.handleResponseFailure())
                    }

                    override fun onFailure(call: Call<List<VideoResponse>>, errorThrowable: Throwable) {
                        // Retrofit calls onFailure when no usable response was produced, such as a
                        // network error, so this path covers transport errors rather than HTTP
                        // status errors.
                        return continuation.resumeWithException(errorThrowable.handleHttpFailure())
                    }
                })
        }
    }

    suspend fun downloadVideo(url: String): ResponseBody {
        return suspendCoroutine { continuation ->
            Client.get()?.create(VideoAPI::class.java)?.downloadVideo(url)
                ?.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (response.isResponseOkay()) {
                            val responseVideoList = response.body()!!
                            // The ResponseBody is handed over unread, so reading and closing the
                            // stream is left to the caller.
                            return continuation.resume(responseVideoList)
                        }
                        return continuation.resumeWithException(response.handleResponseFailure())
                    }

                    override fun onFailure(call: Call<ResponseBody>, errorThrowable: Throwable) {
                        return continuation.resumeWithException(errorThrowable.handleHttpFailure())
                    }
                })
        }

    }
}
