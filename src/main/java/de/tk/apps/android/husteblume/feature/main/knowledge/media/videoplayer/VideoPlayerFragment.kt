/*
 * Full-screen video screen that plays either a remote URL or a downloaded file while keeping the
 * system bars hidden. The arguments pick the source: online items go straight to initVideoPlayer,
 * while offline items go through the presenter, which builds a file Uri and calls initVideoPlayer
 * back. Taps on the video layout reach TapDetector, which calls hideSystemUI to hide the bars
 * again after a delay. The back button and the end of playback both go through the presenter to
 * the host activity, which closes the screen.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.media.videoplayer

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.BaseActivity
import de.tk.apps.android.husteblume.architecture.BaseContractFragment
import de.tk.apps.android.husteblume.model.VideoItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoPlayerFragment : BaseContractFragment<VideoPlayerContract.Presenter>(), VideoPlayerContract.View, TapListener {

    companion object {
        private val VIDEO_URL = "url"
        private val VIDEO_TITLE = "title"
        private val IS_OFFLINE = "offline"

        /**
         * Stores only the URL, title and offline flag, because onViewCreated rebuilds the video
         * source from these values.
         */
        fun newInstance(videoUrl: VideoItem, isOffline: Boolean): VideoPlayerFragment {
            val fragment = VideoPlayerFragment()
            val bundle = Bundle()
            bundle.putString(VIDEO_URL, videoUrl.videoUrl)
            bundle.putString(VIDEO_TITLE, videoUrl.title)
            bundle.putBoolean(IS_OFFLINE, isOffline)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The host activity must be both a BaseActivity and a VideoPlayerActionListener, or these
        // casts throw; the fragment serves both as the presenter's view and as the coroutine scope
        // the presenter delegates to.
        presenter = VideoPlayerPresenter(
                activity as BaseActivity,
                activity as VideoPlayerActionListener,
                this,
                this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_video_player, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideSystemUI()
        arguments?.also { bundle ->
            val isOffline = bundle.getBoolean(IS_OFFLINE)
            // Offline items are found by title as a local file, and online items play the URL
            // directly; a missing string becomes empty.
            if (isOffline) {
                presenter?.requestVideoUri(bundle.getString(VIDEO_TITLE) ?: "")
            } else {
                val url = bundle.getString(VIDEO_URL) ?: ""
                initVideoPlayer(url, null)
            }
        }
        requireView().findViewById<ImageView>(R.id.back_button_video_player)?.setOnClickListener {
            presenter?.onBackButtonClicked()
        }
        val tapDetector = TapDetector(this)
        val gestureDetector = GestureDetector(context, tapDetector)
        // The gesture detector's result decides whether the touch is consumed. The down event is
        // always consumed so that the rest of the gesture arrives.
        requireView().findViewById<FrameLayout>(R.id.video_layout)?.setOnTouchListener { _: View, event: MotionEvent ->
            gestureDetector.onTouchEvent(event) || event.actionMasked == MotionEvent.ACTION_DOWN
        }
        // Hides the bars at once, since the hideSystemUI call above only does so after its delay.
        hideUI()
    }

    /**
     * Runs in GlobalScope, so the delayed hide is not cancelled with the fragment, and the safe
     * calls in hideUI cope with a detached activity. Each tap starts its own two-second timer.
     */
    override fun hideSystemUI() {
        GlobalScope.launch {
            delay(2000L)
            withContext(Dispatchers.Main) {
                hideUI()
            }
        }
    }

    fun hideUI() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // In immersive mode a swipe brings the bars back and they stay until these flags are set
        // again, which is why each tap schedules another hide.
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    override fun initVideoPlayer(videoUrl: String, videoUri: Uri?) {
        requireView().findViewById<VideoView>(R.id.video_player_view)?.also {
            val mediaController = MediaController(activity as Context)
            mediaController.setAnchorView(it)
            mediaController.setMediaPlayer(it)
            requireView().findViewById<VideoView>(R.id.video_player_view)?.setMediaController(mediaController)

            // A file Uri from the presenter takes precedence; the online branch passes null, so
            // the URL string is used as the path.
            if (videoUri != null) {
                requireView().findViewById<VideoView>(R.id.video_player_view)?.setVideoURI(videoUri)
            } else {
                requireView().findViewById<VideoView>(R.id.video_player_view)?.setVideoPath(videoUrl)
            }

            // Playback starts only once the media is prepared.
            requireView().findViewById<VideoView>(R.id.video_player_view)?.setOnPreparedListener {
                requireView().findViewById<VideoView>(R.id.video_player_view)?.start()
            }

            // Reaching the end closes the player the same way the back button does.
            requireView().findViewById<VideoView>(R.id.video_player_view)?.setOnCompletionListener {
                presenter?.onBackButtonClicked()
            }
        }
    }
}
