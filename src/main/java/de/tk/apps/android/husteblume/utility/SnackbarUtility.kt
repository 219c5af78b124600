/*
 * Shows a short message bar at the bottom of the given activity in app colours, using the custom
 * light font when it can be loaded.
 */
package de.tk.apps.android.husteblume.utility

import android.app.Activity
import androidx.core.content.res.ResourcesCompat
import com.andrognito.flashbar.Flashbar
import de.tk.apps.android.husteblume.R

object SnackbarUtility {

    /**
     * Display time in milliseconds, the same 3 seconds for every message.
     */
    private var duration: Long = 3000L


    /**
     * A null activity shows nothing.
     */
    fun showMessage(activity: Activity?, message: String) {
        activity?.let {
            val builder = Flashbar.Builder(activity)
                .gravity(Flashbar.Gravity.BOTTOM)
                .duration(duration)
                .message(message)
                .backgroundColorRes(R.color.primary)
                .messageColorRes(R.color.white)

            // getFont may return null, in which case the builder keeps its default typeface.
            ResourcesCompat.getFont(activity, R.font.soletotk_w_lt)?.let {
                builder.messageTypeface(it)
            }
            val flashBar = builder.build()
            flashBar.show()
        }
    }
}
