/*
 * Clips each draw of the image to a rounded rectangle the size of the view, then lets the image
 * view paint inside that clip.
 */
package de.tk.apps.android.husteblume.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView whose content is clipped to a rectangle with rounded corners.
 */
class RoundedImageView : AppCompatImageView {

    /**
     * The 8 dp radius in pixels, taken once from the density at construction; at density 2.0 it is
     * 16 px.
     */
    private val cornerRadius = 8f * resources.displayMetrics.density
    private val clipPath = Path()
    private val rect = RectF()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        // The path is rebuilt on every draw, so it follows the view's current width and height
        // after a relayout.
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }
}
