/*
 * Builds Retrofit instances for the app's server, using Gson for JSON bodies. The base URL comes
 * from a system property when set, and otherwise from the build config. Each call to get makes a
 * fresh OkHttp client, and that client's connect, read and write timeouts all use the chosen
 * TimeOut's seconds.
 */
package de.tk.apps.android.husteblume.network.essentials

import de.tk.apps.android.husteblume.BuildConfig

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Client {

    internal var LOGGING_TAG = "TKClient"
    /**
     * Timeout choices in seconds: 15 for normal calls and 5 for urgent ones.
     */
    enum class TimeOut(val durationInSeconds: Long) {
        DEFAULT(15L),
        URGENT(5L)
    }

    private val url: String
        get() {
            return StringBuilder().apply {
                // The system property husteblume.serverUrl points the app at another server, e.g. http://127.0.0.1:port/
                append(System.getProperty("husteblume.serverUrl", BuildConfig.ServerURL))
                if (!endsWith("/")) {
                    append("/")
                }
            }.toString()
        }

    fun get(timeout: TimeOut = TimeOut.DEFAULT): Retrofit {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(timeout.durationInSeconds, TimeUnit.SECONDS)
        builder.readTimeout(timeout.durationInSeconds, TimeUnit.SECONDS)
        builder.writeTimeout(timeout.durationInSeconds, TimeUnit.SECONDS)

        return Retrofit.Builder()
                .client(builder.build())
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }
}
