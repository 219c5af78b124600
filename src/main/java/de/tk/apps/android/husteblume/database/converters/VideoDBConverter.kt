/*
 * Copies video records field by field between the Realm class VideoDB and the VideoItem model, in
 * both directions, keeping list order.
 */
package de.tk.apps.android.husteblume.database.converters

import de.tk.apps.android.husteblume.database.model.VideoDB
import de.tk.apps.android.husteblume.model.VideoItem

fun convertVideos(videoDBList: List<VideoDB>): List<VideoItem> {
    val list = mutableListOf<VideoItem>()
    // Each element is converted in input order, and an empty input gives an empty list.
    for (videoDB: VideoDB in videoDBList) {
        list.add(convertVideo(videoDB))
    }
    return list;
}

fun convertVideo(videoDB: VideoDB): VideoItem {
    return VideoItem(
            id = videoDB.id,
            size = videoDB.size,
            title = videoDB.title,
            created = videoDB.created,
            videoUrl = videoDB.videoUrl,
            thumbnailUrl = videoDB.thumbnailUrl
    )
}

fun convertToVideoDB(videoList: List<VideoItem>): List<VideoDB> {
    return videoList.map {
        // Each item gets a fresh VideoDB with the same six fields that convertVideo reads.
        VideoDB().apply {
            id = it.id
            size = it.size
            title = it.title
            created = it.created
            videoUrl = it.videoUrl
            thumbnailUrl = it.thumbnailUrl
        }
    }
}
