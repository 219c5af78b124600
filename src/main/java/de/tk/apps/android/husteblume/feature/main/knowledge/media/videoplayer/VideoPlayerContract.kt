/*
 * Pairs the player screen with its presenter: the view asks for a downloaded video by title or for
 * back handling, and the presenter answers by initialising the player or closing the host.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.media.videoplayer

import android.net.Uri

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView

interface VideoPlayerContract {
    interface Presenter : BasePresenter {
        fun requestVideoUri(videoTitle: String)
        fun onBackButtonClicked()
    }

    interface View : BaseView<Presenter> {
        fun initVideoPlayer(videoUrl: String, videoUri: Uri?)
    }
}
