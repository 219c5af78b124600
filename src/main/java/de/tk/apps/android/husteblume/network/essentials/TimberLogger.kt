/*
 * Sends each line from the HTTP logging interceptor to Timber at debug level, under the client's
 * shared logging tag.
 */
package de.tk.apps.android.husteblume.network.essentials

import okhttp3.logging.HttpLoggingInterceptor

import timber.log.Timber

internal class TimberLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        Timber.tag(Client.LOGGING_TAG).d(message)
    }
}
