/*
 * Binds a fixed list of VideoItem objects to rows that show a rounded thumbnail and a title. Each
 * bind loads the thumbnail using the item's URL together with whatever
 * SavingUtil.retrieveVideoThumnail returns for the item's title. It also wires the row container
 * to report the tapped item to clickListener. The list is read by position and its size is the
 * item count, so the owner must notify the adapter after the list changes.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.media

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.model.VideoItem
import de.tk.apps.android.husteblume.ui.RoundedImageView
import de.tk.apps.android.husteblume.utility.ImageUtility
import de.tk.apps.android.husteblume.utility.SavingUtil

import kotlinx.coroutines.CoroutineScope

class MediaAdapter(
    private val context: Context,
    private val videoList: List<VideoItem>,
    private val scope: CoroutineScope) :
        RecyclerView.Adapter<MediaAdapter.VideoViewHolder>() {

    private val TAG = "MediaAdapter"

    /**
     * Stays null until the owner sets it, and taps on rows are ignored while it is null.
     */
    var clickListener: VideoClickedListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.layout_media_video_list_item, parent, false)

        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: MediaAdapter.VideoViewHolder, position: Int) {
        val videoItem = videoList[position]

        ImageUtility.loadVideoThumbnail(context,
                holder.viewVideoThumbnail,
                videoItem.thumbnailUrl,
                SavingUtil.retrieveVideoThumnail(context,  videoItem.title))

        holder.viewVideoTitle.text = videoItem.title

        // Reassigned on every bind, so a recycled row reports the item now at its position, not
        // the one it showed before.
        holder.viewVideoContainer.setOnClickListener {
            clickListener?.onVideoClicked(videoItem)
        }

    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    /**
     * Looks up its three child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var viewVideoContainer: FrameLayout = itemView.findViewById(R.id.video_container)
        var viewVideoThumbnail: RoundedImageView = itemView.findViewById(R.id.video_thumbnail)
        var viewVideoTitle: TextView = itemView.findViewById(R.id.video_title)
    }

    /**
     * MediaFragment implements this and forwards the tapped item to its presenter.
     */
    interface VideoClickedListener {
        fun onVideoClicked(videoItem: VideoItem)
    }

}
