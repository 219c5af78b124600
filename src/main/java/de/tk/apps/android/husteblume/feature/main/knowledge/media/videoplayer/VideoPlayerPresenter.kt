/*
 * Presenter that turns a downloaded video's title into a file Uri for the view and forwards back
 * requests to the host; its coroutine scope is delegated to the constructor argument.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.media.videoplayer

import android.net.Uri

import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.utility.SavingUtil

import java.io.File

import kotlinx.coroutines.CoroutineScope

class VideoPlayerPresenter(val activity: BaseActivity,
                           val actionListener: VideoPlayerActionListener,
                           val view: VideoPlayerContract.View,
                           scope: CoroutineScope) : VideoPlayerContract.Presenter, CoroutineScope by scope {

    override fun requestVideoUri(videoTitle: String) {
        val directory = File(activity.filesDir, SavingUtil.VIDEO_DIRECTORY_NAME)
        // For example, the title intro resolves to intro.mp4 inside the video directory under the
        // app's files directory.
        val file = File(directory, "$videoTitle.mp4")
        view.initVideoPlayer("", Uri.fromFile(file))
    }

    override fun onBackButtonClicked() {
        actionListener.onBackButtonPressed()
    }
}
