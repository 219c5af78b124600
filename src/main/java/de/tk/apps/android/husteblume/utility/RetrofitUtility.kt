package de.tk.apps.android.husteblume.utility

import de.tk.apps.android.husteblume.network.essentials.Errors
import de.tk.apps.android.husteblume.network.essentials.ServerError

import retrofit2.Response

/**
 * A null response yields a default ServerError without status code.
 */
fun handleResponseFailure(response: Response<*>?): ServerError {
    return if (response != null) {
        ServerError.convertFromErrorBody(response.code(), response.message(), response.errorBody())
    } else {
        ServerError()
    }
}

fun handleAutomaticLocationFailure(): ServerError {
    // Empty message and no body; the error code alone identifies the failure.
    return ServerError.convertFromErrorBody(Errors.AUTOMATIC_LOCATION_FAILED_CODE.code, "", null)
}

fun handlePostalCodeFailure(): ServerError {
    return ServerError.convertFromErrorBody(Errors.INVALID_POSTAL_CODE.code, "", null)
}

fun handleHttpFailure(t: Throwable?): ServerError {
    return if (t != null) {
        ServerError.convertFromThrowable(t)
    } else {
        ServerError()
    }
}

/**
 * A success status with a null body, e.g. 204, is not okay.
 */
fun isResponseOkay(response: Response<*>?): Boolean {
    return if (response != null) {
        response.body() != null && response.isSuccessful
    } else {
        false
    }
}
