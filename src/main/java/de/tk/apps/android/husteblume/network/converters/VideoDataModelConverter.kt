/*
 * Turns video responses into VideoItem models and replaces each missing field with a default.
 */
package de.tk.apps.android.husteblume.network.converters

import de.tk.apps.android.husteblume.model.VideoItem
import de.tk.apps.android.husteblume.network.models.response.VideoResponse

/**
 * The arguments are positional, so their order must match VideoItem's constructor. A missing id
 * becomes -1 and a missing size becomes 0.
 */
fun convertVideoItem(videoResponse: List<VideoResponse>): List<VideoItem> {
    return videoResponse.map { response ->
        VideoItem(
                response.id ?: -1,
                response.size ?: 0,
                response.title ?: "",
                response.created ?: "",
                response.videoUrl ?: "",
                response.thumbnailUrl ?: "")
    }
}
