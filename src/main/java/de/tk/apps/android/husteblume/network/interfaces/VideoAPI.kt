package de.tk.apps.android.husteblume.network.interfaces

import de.tk.apps.android.husteblume.network.models.response.VideoResponse

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

interface VideoAPI {

    @GET("/videos")
    fun getVideos(@Header("Authorization") basicAuth: String): Call<List<VideoResponse>>

    /**
     * loads video from given file url.
     *
     * Can be used to load other files/images as well
     *
     */
    @GET
    fun downloadVideo(@Url fileUrl: String): Call<ResponseBody>
}
