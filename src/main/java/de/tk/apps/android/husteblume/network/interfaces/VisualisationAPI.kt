/*
 * Declares fetching diary visualisation data for one allergen of a user, decoded into a list of
 * PollenVisualisationReponse.
 */
package de.tk.apps.android.husteblume.network.interfaces

import de.tk.apps.android.husteblume.network.models.response.PollenVisualisationReponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface VisualisationAPI {

    /**
     * period is always sent. start_date is left out of the URL when null.
     */
    @GET("users/{userId}/diary/visual/{allergen}")
    fun getVisualisation(
            @Header("Authorization") basicAuth: String,
            @Path("userId") appId: String,
            @Path("allergen") allergen: String,
            @Query("period") timePeriod: String,
            @Query("start_date") startDate: String?): Call<List<PollenVisualisationReponse>>
}
