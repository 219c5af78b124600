/*
 * Checks how ServerError turns a failed call into user text. Status codes, error bodies and thrown
 * exceptions each pick a string resource when a Context is given. With a null Context the server's
 * own reason comes back instead: the JSON body's reason field when present, otherwise the status
 * message.
 */
package de.tk.apps.android.husteblume.network.essentials

import de.tk.apps.android.husteblume.R
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** The message a user sees for a failed server call. */
@RunWith(RobolectricTestRunner::class)
class ServerErrorTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Wraps the string as a JSON-typed response body, like an error response.
     */
    private fun body(json: String) = ResponseBody.create(MediaType.parse("application/json"), json)

    @Test
    fun statusCodeChoosesTheTextAndTheServerReasonIsKeptWithoutContext() {
        // 503 selects the internal-server-error text. The body's reason field is what comes back
        // without a context.
        val error = ServerError.convertFromErrorBody(503, "Service Unavailable", body("{\"reason\":\"maintenance\"}"))

        assertEquals(context.getString(R.string.internal_server_error_default), error.getErrorMessage(context))
        assertEquals("maintenance", error.getErrorMessage(null))
        assertEquals(context.getString(R.string.error_general_connection),
                ServerError.convertFromErrorBody(404, null, body("")).getErrorMessage(context))
    }

    @Test
    fun unlistedOrMissingCodeFallsBackToUnknown() {
        // 418 is not mapped, so it falls back to the unknown text; a body that is not JSON still
        // converts.
        assertEquals(context.getString(R.string.error_unknown),
                ServerError.convertFromErrorBody(418, "teapot", body("not json")).getErrorMessage(context))
        // Without a body the status message is the reason.
        assertEquals("teapot", ServerError.convertFromErrorBody(418, "teapot", null).getErrorMessage(null))
        assertEquals(context.getString(R.string.error_unknown),
                ServerError.convertFromThrowable(IOException("reset")).getErrorMessage(context))
    }

    @Test
    fun networkFailuresShowTheConnectionText() {
        val connection = context.getString(R.string.error_general_connection)
        assertEquals(connection, ServerError.convertFromThrowable(SocketTimeoutException()).getErrorMessage(context))
        assertEquals(connection, ServerError.convertFromThrowable(UnknownHostException()).getErrorMessage(context))
        assertEquals(context.getString(R.string.error_invalid_postcode),
                ServerError(Errors.INVALID_POSTAL_CODE).getErrorMessage(context))
    }
}
