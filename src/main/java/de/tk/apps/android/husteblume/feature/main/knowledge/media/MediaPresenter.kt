/*
 * Presents the media list. It loads video entries from the server, falling back to locally stored
 * entries on a server error, saves them and their thumbnails locally, and hands a date-sorted list
 * to the view. Clicking a video plays a local copy if one exists, otherwise downloads it first,
 * asking for confirmation on cellular data. Work runs in the injected coroutine scope, with view
 * calls switched to the main dispatcher.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.media

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarParams
import de.tk.apps.android.husteblume.architecture.toolbar.ToolbarPresenter
import de.tk.apps.android.husteblume.database.RealmHelper
import de.tk.apps.android.husteblume.database.VideoRealmHelper
import de.tk.apps.android.husteblume.model.VideoItem
import de.tk.apps.android.husteblume.network.essentials.ServerError
import de.tk.apps.android.husteblume.network.repositories.VideoRepository
import de.tk.apps.android.husteblume.utility.ConnectionUtility
import de.tk.apps.android.husteblume.utility.DateUtility
import de.tk.apps.android.husteblume.utility.DialogUtility
import de.tk.apps.android.husteblume.utility.GlideApp
import de.tk.apps.android.husteblume.utility.IntentUtil
import de.tk.apps.android.husteblume.utility.SavingUtil
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

/**
 * CoroutineScope is delegated to the passed scope, so every launch here runs in that scope's
 * context.
 */
class MediaPresenter(
        val activity: BaseActivity,
        val actionListener: MediaActionListener,
        val view: MediaContract.View,
        scope: CoroutineScope) :
        ToolbarPresenter(ToolbarParams(activity = activity, title = activity.getString(R.string.media_container_title), showBackNavigation = true)),
        MediaContract.Presenter,
        CoroutineScope by scope {

    override fun onVideoClicked(videoItem: VideoItem) {
        // Only the presence of the local file decides between playing and downloading;
        // connectivity is checked only in the download branch.
        if (videoIsDownloaded(videoItem)) {
            IntentUtil.startVideoPlayerActivity(activity, videoItem, true)
        } else {
            // On cellular data the user must confirm first; the message shows the size in MB, and
            // choosing no does nothing.
            if (ConnectionUtility.isOnCellularData(activity)) {
                DialogUtility.showDialog(
                        context = activity,
                        title = activity.getString(R.string.hint),
                        message = activity.getString(R.string.download_dialog_text, getMbSize(videoItem.size)),
                        listener = object : DialogUtility.DialogListener {
                            override fun onPositiveButtonClicked() {
                                startVideoDownload(videoItem)
                            }

                            override fun onNegativeButtonClicked() {}
                        },
                        positiveButtonText = activity.getString(R.string.general_yes),
                        negativeButtonText = activity.getString(R.string.general_no))
            } else {
                startVideoDownload(videoItem)
            }

        }
    }

    private fun startVideoDownload(videoItem: VideoItem) {
        // Progress is shown before the coroutine starts and dismissed only once saving has
        // finished.
        view.displayProgress()
        launch {
            val response = withContext(Dispatchers.Default) {
                try {
                    VideoRepository.downloadVideo(videoItem.videoUrl)
                } catch (e: ServerError) {
                    withContext(Dispatchers.Main) {
                        view.onError(e)
                    }
                    // After reporting the error on the main thread, the surrounding context is
                    // cancelled; this branch yields no ResponseBody.
                    coroutineContext.cancel()
                }
            }
            // The safe cast turns any non-ResponseBody result from the catch branch into null
            // before saving.
            val download = SavingUtil.saveVideoResponse(activity, response as? ResponseBody, videoItem.title)
            withContext(Dispatchers.Main) {
                view.dismissProgress()
            }
            // The player opens only if saving reported success, while the adapter is refreshed in
            // both cases.
            if (download) {
                IntentUtil.startVideoPlayerActivity(activity, videoItem, true)
            }
            withContext(Dispatchers.Main) {
                view.updateAdapter()
            }
        }
    }

    override fun getVideos() {
        launch {
            // Falls back to the locally stored videos when the server request fails
            val videos: List<VideoItem> = withContext(Dispatchers.Default) {
                try {
                    VideoRepository.getVideos(RealmHelper.getCredentials())
                } catch (e: ServerError) {
                    withContext(Dispatchers.Main) {
                        view.onError(e)
                    }
                    VideoRealmHelper.getAllVideoData()
                }
            }
            // Whatever list came back is saved, including the fallback list read from local
            // storage.
            VideoRealmHelper.saveVideoData(videos)
            videos.forEach {
                GlideApp.with(activity)
                        .asBitmap()
                        .load(it.thumbnailUrl)
                        .into(object : CustomTarget<Bitmap>(240, 135) {
                            override fun onLoadCleared(placeholder: Drawable?) {

                            }

                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                SavingUtil.saveBitmap(activity, resource, it.title)
                            }
                        })
            }
            withContext(Dispatchers.Main) {
                // The view receives the list sorted by date, not in the order it was fetched or
                // stored.
                view.initAdapter(sortVideoItemsByDate(videos))
            }
        }
    }

    override fun cancelCoroutineChildren() {
        // Cancels running loads and downloads but leaves the scope itself active, so later
        // launches still work.
        coroutineContext.cancelChildren()
    }

    internal fun sortVideoItemsByDate(videoItems: List<VideoItem>): List<VideoItem> {
        return DateUtility.sortVideoListByDate(videoItems)
    }

    private fun getMbSize(byteSize: Int): Float {
        // Bytes become MiB rounded to two decimals, e.g. 1,500,000 bytes gives 1.4305 MiB, times
        // 100 gives 143.05, rounded to 143, then 1.43.
        return (((byteSize / 1024f) / 1024f) * 100).roundToInt() / 100f
    }

    private fun videoIsDownloaded(videoItem: VideoItem): Boolean {
        val videoDirectory = File(activity.filesDir, SavingUtil.VIDEO_DIRECTORY_NAME)
        // The file is looked up as the title plus .mp4 inside the video directory under the app's
        // files directory.
        val videoFile = File(videoDirectory, "${videoItem.title}.mp4")
        return videoFile.exists()
    }
}
