/*
 * Describes one video entry read by Gson from JSON, with its title, size, creation text and URLs
 * for the video and thumbnail.
 */
package de.tk.apps.android.husteblume.network.models.response

import com.google.gson.annotations.SerializedName

/**
 * It is a plain class, not a data class, so two instances are equal only when they are the same
 * object.
 */
class VideoResponse(
    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("size")
    val size: Int? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("created")
    val created: String? = null,

    @SerializedName("video_url")
    val videoUrl: String? = null,

    @SerializedName("thumbnail_url")
    val thumbnailUrl: String? = null
)
