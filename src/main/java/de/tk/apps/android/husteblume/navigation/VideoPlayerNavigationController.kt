/*
 * Shows a single video player fragment in the given container of a ResultForwardingActivity. The
 * fragment swap and the current-fragment lookup are handed to a lazily built FragmentNavigation.
 */
package de.tk.apps.android.husteblume.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import de.tk.apps.android.husteblume.architecture.ResultForwardingActivity
import de.tk.apps.android.husteblume.feature.main.knowledge.media.videoplayer.VideoPlayerFragment
import de.tk.apps.android.husteblume.model.VideoItem
import de.tk.apps.android.husteblume.utility.FragmentNavigation

class VideoPlayerNavigationController(val activity: ResultForwardingActivity,
                                      val containerId: Int) {

    private val fragmentNavigation: FragmentNavigation by lazy {
        FragmentNavigation(id = containerId,
                activity = activity as AppCompatActivity)
    }

    internal fun getCurrentFragment(): Fragment? {
        return fragmentNavigation.currentFragment
    }

    /**
     * The video and the offline flag go to VideoPlayerFragment.newInstance, and the new fragment
     * replaces the container content through replaceFragment, not the back-stack variant.
     */
    fun loadVideoPlayerFragment(videoItem: VideoItem, isOffline: Boolean) {
        val videoPlayerFragment = VideoPlayerFragment.newInstance(videoItem, isOffline)
        fragmentNavigation.replaceFragment(videoPlayerFragment)
    }

}
