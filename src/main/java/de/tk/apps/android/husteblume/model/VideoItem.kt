/*
 * Carries one video's id, size, title, creation text and URLs, and lets Android pass it between
 * components through a Parcel: writeToParcel flattens the fields, and the nested Creator rebuilds
 * them in the same order.
 */
package de.tk.apps.android.husteblume.model

import android.os.Parcel
import android.os.Parcelable

data class VideoItem(val id: Int,
                val size: Int,
                val title: String,
                val created: String,
                val videoUrl: String,
                val thumbnailUrl: String) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order here must match the read order in createFromParcel, because Parcel values
     * carry no names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(size)
        parcel.writeString(title)
        parcel.writeString(created)
        parcel.writeString(videoUrl)
        parcel.writeString(thumbnailUrl)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<VideoItem> {
        override fun createFromParcel(source: Parcel): VideoItem {
            return VideoItem(source.readInt(), source.readInt(), source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<VideoItem?> {
            return arrayOfNulls(size)
        }
    }
}
