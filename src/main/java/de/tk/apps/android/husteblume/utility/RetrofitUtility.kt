/*
 * Extension helpers that turn a Retrofit Response, a Throwable or a local failure into a
 * ServerError and check whether a response is usable. A null receiver falls back to a default
 * ServerError, or to false.
 */
package de.tk.apps.android.husteblume.utility

import de.tk.apps.android.husteblume.network.essentials.Errors
import de.tk.apps.android.husteblume.network.essentials.ServerError

import retrofit2.Response

fun Response<*>?.handleResponseFailure(): ServerError {
    return if (this != null) {
        ServerError.convertFromErrorBody(code(), message(), errorBody())
    } else {
        ServerError()
    }
}

fun handleAutomaticLocationFailure(): ServerError {
    return ServerError.convertFromErrorBody(Errors.AUTOMATIC_LOCATION_FAILED_CODE.code, "", null)
}

fun handlePostalCodeFailure(): ServerError {
    return ServerError.convertFromErrorBody(Errors.INVALID_POSTAL_CODE.code, "", null)
}

fun Throwable?.handleHttpFailure(): ServerError {
    return if (this != null) {
        ServerError.convertFromThrowable(this)
    } else {
        ServerError()
    }
}

/**
 * Returns true only for a 2xx status with a non-null body, so a successful but empty reply is not
 * okay.
 */
fun Response<*>?.isResponseOkay(): Boolean {
    return if (this != null) {
        body() != null && isSuccessful
    } else {
        false
    }
}
