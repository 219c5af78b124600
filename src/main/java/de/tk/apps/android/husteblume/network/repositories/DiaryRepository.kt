/*
 * Uploads and fetches diary entries for an authenticated app user and turns Retrofit callbacks
 * into suspend functions. submitDiaryEntry converts the entry to request data and formats its
 * submission day in the server date pattern before it suspends. It returns once the server answers
 * with a success code. getDiaryEntries asks for entries in an optional date range and converts the
 * response list into DiaryEntry models. Both functions send Basic auth and the app id taken from
 * the same Credentials.
 */
package de.tk.apps.android.husteblume.network.repositories

import de.tk.apps.android.husteblume.model.Credentials
import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.network.converters.convertDiaryEntryList
import de.tk.apps.android.husteblume.network.converters.createBasicAuth
import de.tk.apps.android.husteblume.network.converters.fromDiaryEntry
import de.tk.apps.android.husteblume.network.essentials.Client
import de.tk.apps.android.husteblume.network.interfaces.DiaryAPI
import de.tk.apps.android.husteblume.network.models.response.DiaryEntryResponse
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility
import de.tk.apps.android.husteblume.utility.handleHttpFailure
import de.tk.apps.android.husteblume.utility.handleResponseFailure
import de.tk.apps.android.husteblume.utility.isResponseOkay

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object DiaryRepository {

    suspend fun submitDiaryEntry(credentials: Credentials, diaryEntry: DiaryEntry) {
        val diaryEntryRequestData = fromDiaryEntry(diaryEntry)
        // The date is formatted before suspending. If formatDateToString yields null, orEmpty
        // passes an empty string on instead of failing here.
        val submissionDayString = DateUtility.formatDateToString(diaryEntry.submissionDay, DatePattern.ServerFormat).orEmpty()

        // The explicit Unit type is needed because nothing is returned. The coroutine resumes
        // once, from whichever callback runs.
        suspendCoroutine<Unit> { continuation ->
            Client.get()
                    ?.create(DiaryAPI::class.java)
                    ?.submitDiaryEntry(
                            basicAuth = createBasicAuth(credentials),
                            appId = credentials.appId.toString(),
                            submissionDate = submissionDayString,
                            diaryEntry = diaryEntryRequestData
                    )
                    ?.enqueue(object : Callback<Void> {
                        override fun onResponse(call: Call<Void>, response: Response<Void>) {
                            when {
                                // Success here uses Retrofit's isSuccessful, which is true for any
                                // status code from 200 to 299, and no body is read.
                                response.isSuccessful -> continuation.resume(Unit)
                                else                  -> continuation.resumeWithException(response.handleResponseFailure())
                            }
                        }

                        override fun onFailure(call: Call<Void>, t: Throwable) {
                            continuation.resumeWithException(t.handleHttpFailure())
                        }
                    })
        }
    }

    /**
     * fromDate and toDate default to null and are handed to DiaryAPI unchanged, so the caller
     * decides their format.
     */
    suspend fun getDiaryEntries(
            credentials: Credentials,
            fromDate: String? = null,
            toDate: String? = null,
    ): List<DiaryEntry> = suspendCoroutine { continuation ->
        val authHeader = createBasicAuth(credentials)
        val appId = credentials.appId.toString()
        Client.get()
                ?.create(DiaryAPI::class.java)
                ?.getDiaryEntries(
                        basicAuth = authHeader,
                        appId = appId,
                        fromDate = fromDate,
                        toDate = toDate
                )
                ?.enqueue(object : Callback<List<DiaryEntryResponse>> {

                    override fun onResponse(
                            call: Call<List<DiaryEntryResponse>>,
                            response: Response<List<DiaryEntryResponse>>
                    ) {
                        when {
                            response.isResponseOkay() -> {
                                // The body is taken as non-null once isResponseOkay passes.
                                // convertDiaryEntryList then turns the response list into the
                                // app's DiaryEntry models.
                                val diaryEntryResponseList = response.body()!!
                                val diaryEntries = convertDiaryEntryList(diaryEntryResponseList)
                                continuation.resume(diaryEntries)
                            }
                            else                      -> continuation.resumeWithException(response.handleResponseFailure())
                        }
                    }

                    // Network and conversion failures reach this callback and are rethrown through
                    // handleHttpFailure.
                    override fun onFailure(call: Call<List<DiaryEntryResponse>>, errorThrowable: Throwable) {
                        continuation.resumeWithException(errorThrowable.handleHttpFailure())
                    }

                })
    }

}
