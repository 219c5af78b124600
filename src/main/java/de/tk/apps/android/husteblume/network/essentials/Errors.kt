/*
 * Maps numeric error codes to the string resources shown to the user. It holds HTTP statuses 404
 * and 500–504 plus app-level codes from 1000 upward for connection, location and postal-code
 * failures.
 */
package de.tk.apps.android.husteblume.network.essentials

import androidx.annotation.StringRes

import de.tk.apps.android.husteblume.R

/**
 * Every entry gives a code even though the type allows null. ServerError picks the first entry
 * whose code matches, so codes must stay unique.
 */
enum class Errors(val code: Int?, @StringRes val stringId: Int) {

    HTTP_NOT_FOUND(404, R.string.error_general_connection),

    INTERNAL_SERVER_ERROR(500, R.string.internal_server_error_default),
    NOT_IMPLEMENTED(501, R.string.internal_server_error_default),
    BAD_GATEWAY(502, R.string.internal_server_error_default),
    SERVICE_UNAVAILABLE(503, R.string.internal_server_error_default),
    GATEWAY_TIMEOUT(504, R.string.internal_server_error_default),

    NO_NETWORK_CONNECTION(1000, R.string.error_general_connection),
    TIMEOUT(1001, R.string.error_general_connection),
    AUTOMATIC_LOCATION_FAILED_CODE(1100, R.string.error_location_detection),

    INVALID_POSTAL_CODE(2000, R.string.error_invalid_postcode),
    POSTAL_CODE_ALREADY_PICKED(2001, R.string.error_location_already_picked)


}
