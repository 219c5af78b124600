// Stand-in for the Flashbar library (com.andrognito.flashbar): shows a message bar at the top or
// bottom of the activity's content for the given duration, then removes it.
package com.andrognito.flashbar

import android.app.Activity
import android.graphics.Typeface
import android.view.Gravity as ViewGravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

class Flashbar private constructor(private val builder: Builder) {

    enum class Gravity { TOP, BOTTOM }

    /** The bar's view while it is shown, otherwise null. */
    var view: TextView? = null
        private set

    fun isShown() = view != null

    /**
     * The bar appears and goes at once as a plain TextView with no enter or exit animation, unlike
     * the Flashbar library, whose bar slides in and out.
     */
    fun show() {
        val activity = builder.activity
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val bar = TextView(activity).apply {
            text = builder.message
            builder.backgroundColorRes?.let { setBackgroundColor(ContextCompat.getColor(activity, it)) }
            builder.messageColorRes?.let { setTextColor(ContextCompat.getColor(activity, it)) }
            builder.messageTypeface?.let { typeface = it }
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            if (builder.gravity == Gravity.TOP) ViewGravity.TOP else ViewGravity.BOTTOM)
        content.addView(bar, params)
        view = bar
        bar.postDelayed({ dismiss() }, builder.duration)
    }

    fun dismiss() {
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }

    class Builder(internal val activity: Activity) {
        internal var gravity = Gravity.BOTTOM
        internal var duration = 2000L
        internal var message: String? = null
        internal var backgroundColorRes: Int? = null
        internal var messageColorRes: Int? = null
        internal var messageTypeface: Typeface? = null

        fun gravity(gravity: Gravity) = apply { this.gravity = gravity }
        fun duration(duration: Long) = apply { this.duration = duration }
        fun message(message: String) = apply { this.message = message }
        fun backgroundColorRes(colorId: Int) = apply { this.backgroundColorRes = colorId }
        fun messageColorRes(colorId: Int) = apply { this.messageColorRes = colorId }
        fun messageTypeface(typeface: Typeface?) = apply { this.messageTypeface = typeface }
        fun build() = Flashbar(this)
    }
}
