package de.tk.apps.android.husteblume.feature.main.knowledge.media.videoplayer

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * GestureListener for the frament, in order to hide the system ui if the user taps to the screen
 * It extends the SimpleOnGestureListener class and notifies the fragment with the interface
 */
class TapDetector(val listener: TapListener) : GestureDetector.SimpleOnGestureListener() {
    /**
     * Every completed single tap asks the listener to hide the system UI; the default return value
     * is kept.
     */
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        listener.hideSystemUI()
        return super.onSingleTapUp(event)
    }
}
