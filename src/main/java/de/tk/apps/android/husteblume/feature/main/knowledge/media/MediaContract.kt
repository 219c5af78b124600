package de.tk.apps.android.husteblume.feature.main.knowledge.media

import de.tk.apps.android.husteblume.architecture.BasePresenter
import de.tk.apps.android.husteblume.architecture.BaseView
import de.tk.apps.android.husteblume.model.VideoItem
import de.tk.apps.android.husteblume.network.essentials.ServerError

/**
 * Ties the media list screen to the presenter that loads videos and reacts to taps.
 */
interface MediaContract {

    interface View : BaseView<Presenter> {

        /**
         * This method creates an instance of MediaAdapter
         * for the given videos.
         */
        fun initAdapter(videoList: List<VideoItem>)

        /**
         * This is a method, which can inform the adapter of
         * changed data.
         */
        fun updateAdapter()

        /**
         * This method should display a progress in UI.
         */
        fun displayProgress()

        /**
         * This method should, if necessary, dismiss the earlier on
         * displayProgress() created progress indicator.
         */
        fun dismissProgress()

        /**
         * Dismisses the progress and shows the message of the given server error.
         */
        fun onError(serverError: ServerError)

    }

    interface Presenter : BasePresenter {

        /**
         * This method should load the videos.
         */
        fun getVideos()

        /**
         * Navigates to been clicked video
         */
        fun onVideoClicked(videoItem: VideoItem)

        /**
         * The presenter's coroutine work is controlled through this call.
         */
        fun cancelCoroutineChildren()

    }

}
