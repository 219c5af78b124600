/*
 * Loads a video thumbnail into an ImageView with Glide, center-cropped, with a placeholder
 * drawable shown while loading.
 */
package de.tk.apps.android.husteblume.utility

import android.content.Context
import android.widget.ImageView
import de.tk.apps.android.husteblume.R
import java.io.File

object ImageUtility {
    fun loadVideoThumbnail(context: Context?, imageView: ImageView,
            thumbnailUrl: String, videoThumbnail: File?) {
        context?.let {
            GlideApp.with(it)
                .load(videoThumbnail ?: thumbnailUrl)
                .centerCrop()
                .placeholder(R.drawable.placeholder_video_thumbnail)
                .into(imageView)
        }
    }
}
