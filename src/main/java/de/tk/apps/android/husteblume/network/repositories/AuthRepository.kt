/*
 * Registers a new user with the server and returns the credentials the app uses afterwards.
 * registerUser makes a random password locally and sends it together with the user's gender, age
 * group and birth month. It suspends until the callback resumes it, either with Credentials built
 * from the returned app id and that same password or with a mapped exception.
 */
package de.tk.apps.android.husteblume.network.repositories

import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.converters.convertCredentials
import de.tk.apps.android.husteblume.network.essentials.Client
import de.tk.apps.android.husteblume.network.interfaces.AuthAPI
import de.tk.apps.android.husteblume.network.models.request.RegisterRequest
import de.tk.apps.android.husteblume.network.models.response.AppIdResponse
import de.tk.apps.android.husteblume.utility.handleHttpFailure
import de.tk.apps.android.husteblume.utility.handleResponseFailure
import de.tk.apps.android.husteblume.utility.isResponseOkay

import java.math.BigInteger
import java.security.SecureRandom

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AuthRepository {

    /**
     * The generated password is kept only in this call and in the returned Credentials, so the
     * caller must keep that value. A null gender or age group is sent as null.
     */
    suspend fun registerUser(user: User): Credentials = suspendCoroutine { continuation ->
        val randomPassword = generatePassword()

        Client.get()
                ?.create(AuthAPI::class.java)
                ?.register(
                        registerRequest = RegisterRequest(
                                pwd = randomPassword,
                                gender = user.gender?.genderServerName,
                                ageGroup = user.ageGroup?.serverValue,
                                birthMonth = user.birthMonth
                        )
                )
                ?.enqueue(object : Callback<AppIdResponse> {

                    override fun onResponse(call: Call<AppIdResponse>, response: Response<AppIdResponse>) {
                        when {
                            response.isResponseOkay() -> {
                                val appIdResponse = response.body()!!
                                // convertCredentials pairs the app id from the server with the
                                // password generated above, not with anything the server sent
                                // back.
                                val credentials = convertCredentials(appIdResponse, randomPassword)
                                continuation.resume(credentials)
                            }
                            else                      -> continuation.resumeWithException(response.handleResponseFailure())
                        }
                    }

                    // Network and conversion failures are mapped by handleHttpFailure and thrown
                    // into the suspended caller.
                    override fun onFailure(call: Call<AppIdResponse>, errorThrowable: Throwable) {
                        continuation.resumeWithException(errorThrowable.handleHttpFailure())
                    }

                })
    }

    /**
     * Draws a uniform 130-bit random number and writes it in base 32, at five bits per digit. The
     * result has at most 26 characters (130 / 5) from 0-9 and a-v, and leading zero bits make it
     * shorter.
     */
    private fun generatePassword(): String {
        val secureRandom = SecureRandom()
        return BigInteger(130, secureRandom).toString(32)
    }

}
