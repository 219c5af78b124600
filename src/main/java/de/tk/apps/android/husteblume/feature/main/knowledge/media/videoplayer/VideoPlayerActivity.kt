/*
 * Full-screen host activity that reads a VideoItem and an offline flag from its launching intent
 * and passes them to a navigation controller, which loads the player fragment into the container
 * view. It is also the fragment's VideoPlayerActionListener, so the in-player back button and the
 * system back key both end here. Both exits first force portrait orientation and set RESULT_OK, so
 * the caller gets OK whichever way the player closes.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.media.videoplayer

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.architecture.ResultForwardingActivity
import de.tk.apps.android.husteblume.model.VideoItem
import de.tk.apps.android.husteblume.navigation.VideoPlayerNavigationController

/**
 * This activity holds the videoplayer fragment.
 * It is there to create the natigation controller for the fragment navigation.
 */
class VideoPlayerActivity : ResultForwardingActivity(), VideoPlayerActionListener {

    companion object {
        val VIDEO_ITEM_KEY = "VIDEO_ID_KEY"
        val IS_OFFLINE_KEY = "IS_OFFLINE_KEY"
    }

    /**
     * Lazy, so the controller is created on first use, once the activity exists, and then reused.
     */
    private val navigationController: VideoPlayerNavigationController by lazy {
        VideoPlayerNavigationController(this, R.id.video_player_fragment_container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_video_player)
        // Without a VideoItem extra no fragment is loaded and the screen stays empty; a missing
        // offline flag counts as false.
        intent?.also { notNullIntent ->
            val isOffline = notNullIntent.getBooleanExtra(IS_OFFLINE_KEY, false)
            notNullIntent.getParcelableExtra<VideoItem>(VIDEO_ITEM_KEY)?.let { videoItem ->
                loadVideoPlayer(videoItem, isOffline = isOffline)
            }
        }
    }

    private fun loadVideoPlayer(videoItem: VideoItem, isOffline: Boolean) {
        navigationController.loadVideoPlayerFragment(videoItem, isOffline)
    }

    private fun requestPotraitMode() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setResult(RESULT_OK)
    }

    override fun onBackButtonPressed() {
        requestPotraitMode()
        finish()
    }

    override fun onBackPressed() {
        requestPotraitMode()
        super.onBackPressed()
    }
}
