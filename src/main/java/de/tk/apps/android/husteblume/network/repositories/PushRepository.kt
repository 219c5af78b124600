/*
 * Registers the device for push notifications with the backend and fetches the Firebase instance
 * token, both as suspend functions. sendRegistration wraps a token in a PushRegistrationRequest
 * and sends it with a Basic auth header from the credentials, the appId and the fcm provider
 * value, suspending until the Retrofit callback resumes it. retrievePushTokenFromFirebase bridges
 * the Firebase task listeners into a coroutine in the same way.
 */
package de.tk.apps.android.husteblume.network.repositories

import com.google.firebase.iid.FirebaseInstanceId
import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import de.tk.apps.android.husteblume.network.essentials.Client
import de.tk.apps.android.husteblume.network.interfaces.PushAPI
import de.tk.apps.android.husteblume.network.models.request.PushRegistrationRequest
import de.tk.apps.android.husteblume.utility.handleHttpFailure
import de.tk.apps.android.husteblume.utility.handleResponseFailure
import de.tk.apps.android.husteblume.utility.isResponseOkay
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Provider value passed to registerForPushNotifications along with the auth header and appId.
 */
val FIREBASE_CLOUD_MESSAGING = "fcm"
/**
 * Tag that Timber uses for this repository's log lines.
 */
val TAG_PUSH = "PushRepository"

object PushRepository {

    /**
     * Resumes with Unit on success, so callers only learn whether registration worked; any failure
     * surfaces as an exception thrown from this suspend call.
     */
    suspend fun sendRegistration(credentials: Credentials, token: String) = suspendCoroutine<Unit> { continuation ->
        val client = Client.get()?.create(PushAPI::class.java)
        val pushResponse = client?.registerForPushNotifications(
            createBasicAuth(credentials),
            credentials.appId.toString(),
            FIREBASE_CLOUD_MESSAGING,
            PushRegistrationRequest(token))

        pushResponse?.enqueue(object: Callback<Unit> {
            override fun onFailure(call: Call<Unit>, errorThrowable: Throwable) {
                // The raw throwable is logged before handleHttpFailure converts it, so the
                // original error stays visible in the logs.
                Timber.tag(TAG_PUSH).e(errorThrowable)
                continuation.resumeWithException(errorThrowable.handleHttpFailure())
            }

            override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                // A response that is not okay resumes with the exception from
                // handleResponseFailure instead of Unit, and no success line is logged.
                when (response.isResponseOkay()) {
                    true -> {
                        Timber.tag(TAG_PUSH).d("Successfully registered for FCM")
                        continuation.resume(Unit)
                    }
                    else -> continuation.resumeWithException(response.handleResponseFailure())
                }
            }

        })
    }

    // Resumes with null when the token request is cancelled or fails.
    suspend fun retrievePushTokenFromFirebase()
        = suspendCoroutine<String?> { continuation ->
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener { result -> continuation.resume(result?.token) }
            .addOnCanceledListener { continuation.resume(null) }
            .addOnFailureListener { continuation.resume(null) }
    }

}
