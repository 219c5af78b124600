package de.tk.apps.android.husteblume.network.interfaces

import de.tk.apps.android.husteblume.network.models.request.DiaryEntryRequest
import de.tk.apps.android.husteblume.network.models.response.DiaryEntryResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface DiaryAPI {

    /**
     * Call<Void> discards any response body. The date string goes URL-encoded into the path.
     */
    @PUT("users/{app_id}/diary/{date}")
    fun submitDiaryEntry(
            @Header("Authorization") basicAuth: String,
            @Path("app_id") appId: String,
            @Path("date") submissionDate: String,
            @Body diaryEntry: DiaryEntryRequest): Call<Void>

    /**
     * Retrofit leaves out a null query parameter. Passing null for both dates therefore sends no
     * date bounds.
     */
    @GET("users/{app_id}/diary")
    fun getDiaryEntries(
            @Header("Authorization") basicAuth: String,
            @Path("app_id") appId: String,
            @Query("start_date") fromDate: String?,
            @Query("end_date") toDate: String?): Call<List<DiaryEntryResponse>>
}
