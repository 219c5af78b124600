/*
 * Turns a failed request into a Throwable with an optional numeric code and a message. It can be
 * built from a caught exception or from an HTTP error body. getErrorMessage returns a localized
 * string found by matching the code against Errors. It falls back to the raw message only when no
 * Context is given.
 */
package de.tk.apps.android.husteblume.network.essentials

import android.content.Context

import androidx.annotation.StringRes

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import de.tk.apps.android.husteblume.R

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import okhttp3.ResponseBody

data class ServerError(
    private var code: Int? = null,
    @SerializedName("reason")
    override val message: String? = null
) : Throwable() {

    /**
     * Keeps only the enum's code, so message stays null.
     */
    constructor(error: Errors) : this(error.code)

    fun getErrorMessage(context: Context?): String {
        return if (context != null) {
            getErrorMessageForCode(context)
        } else {
            message ?: ""
        }
    }

    private fun getErrorMessageForCode(context: Context): String {
        // A null code or an unlisted one matches no entry and falls back to error_unknown. For
        // example, code 418 shows the generic text even when the server sent a reason.
        val errorEnum = Errors.values().find { code == it.code }
        @StringRes val stringId: Int = errorEnum?.stringId ?: R.string.error_unknown

        return context.getString(stringId)
    }

    companion object {

        fun convertFromThrowable(throwable: Throwable): ServerError {
            // An unknown host becomes code 1000 and a socket timeout becomes 1001. Any other
            // exception keeps only its message and has no code.
            return when (throwable) {
                is UnknownHostException -> ServerError(Errors.NO_NETWORK_CONNECTION)
                is SocketTimeoutException -> ServerError(Errors.TIMEOUT)
                else -> ServerError(null, throwable.message)
            }
        }

        /**
         * Reads the body once as text and parses it as JSON, where the "reason" field becomes
         * message. If any step throws, it falls back to the given status and message.
         */
        fun convertFromErrorBody(code: Int?, message: String?, errorBody: ResponseBody?): ServerError {
            // Remove quotes if required to avoid errors in parsing JSON
            val errorBodyString = errorBody?.string()?.replace("\"", "'")

            return try {
                val fromJson = Gson().fromJson(errorBodyString, ServerError::class.java)
                // Whatever Gson set for code is replaced by the HTTP status passed in.
                fromJson.code = code
                fromJson
            } catch (e: Exception) {
                ServerError(code, message)
            }
        }
    }
}
