/*
 * Callback the tap gesture listener uses to ask for hiding the system bars.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.media.videoplayer

interface TapListener {
    fun hideSystemUI()
}
