/*
 * Reads and replaces the cached video list in Realm. Reads convert VideoDB records into VideoItem
 * objects, and a save deletes all stored videos before inserting the new list.
 */
package de.tk.apps.android.husteblume.database

import de.tk.apps.android.husteblume.database.converters.convertToVideoDB
import de.tk.apps.android.husteblume.database.converters.convertVideo
import de.tk.apps.android.husteblume.database.converters.convertVideos
import de.tk.apps.android.husteblume.database.model.VideoDB
import de.tk.apps.android.husteblume.model.VideoItem
import io.realm.Realm

/**
 * Helper singleton to interact with the Realm database
 */
object VideoRealmHelper {

    fun getSingleVideoData(videoId: Int): VideoItem {
        Realm.getDefaultInstance().apply {
            // The query runs before the transaction starts. Only the conversion is wrapped in it.
            val videoItem =  where(VideoDB::class.java).equalTo("id", videoId).findFirst()
            beginTransaction()
            // An unknown id converts a new, empty VideoDB instead, so the result is never null but
            // carries that object's default field values.
            val item = convertVideo(videoItem ?: VideoDB())
            commitTransaction()

            close()
            return item
        }
    }

    fun getAllVideoData(): List<VideoItem> {
        Realm.getDefaultInstance().apply {
            val list = where(VideoDB::class.java).findAll()

            beginTransaction()
            val videoList = convertVideos(list)
            commitTransaction()

            close()
            return videoList
        }
    }

    fun saveVideoData(videoData: List<VideoItem>) {
        Realm.getDefaultInstance().apply {
            beginTransaction()
            // Deleting all rows first leaves only the videos in the new list stored.
            delete(VideoDB::class.java)
            insertOrUpdate(convertToVideoDB(videoData))
            commitTransaction()
            close()
        }
    }
}
