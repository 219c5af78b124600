/*
 * Callback the video player screen uses to ask its host to close it.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.media.videoplayer

interface VideoPlayerActionListener {
    fun onBackButtonPressed()
}
