/*
 * Shows a map image and, when a finger is lifted, reads the touched pixel from a separate
 * colour-coded bitmap to decide which region's landscape pollen calendar to open. The visible map
 * comes from the inflated layout, while the colour bitmap is only used for lookups. The touch
 * coordinates are used directly as pixel coordinates in that bitmap, so a match depends on the two
 * images lining up in size.
 */
package de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.landscape.RegionToDisplay
import de.tk.apps.android.husteblume.utility.IntentUtil

import timber.log.Timber

class MapView : FrameLayout, View.OnTouchListener {

    /**
     * These are compared as strings with the formatted touch colour, so each must be "#", then six
     * uppercase hex digits.
     */
    private val COLOR_REGION_NORTH = "#FF0000"
    private val COLOR_REGION_EAST = "#C6FF00"
    private val COLOR_REGION_WEST = "#0006FF"
    private val COLOR_REGION_SOUTH = "#1AC27D"

    /**
     * The bitmap is decoded on first access, which is the first touch, and kept for the view's
     * lifetime.
     */
    private val polyImage: Bitmap by lazy {
        decode()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        initView()
    }

    private fun initView() {
        addView(
            LayoutInflater.from(context).inflate(R.layout.layout_pollencalender_map, this, false)
        )
        // The listener sits on the image view, so the event coordinates are relative to that image
        // view.
        findViewById<AppCompatImageView>(R.id.map_of_germany).setOnTouchListener(this)
        invalidate()
    }

    fun decode(): Bitmap {
        return BitmapFactory.decodeResource(
            context.resources,
            R.drawable.img_karte_deutschland_polymap
        )
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val action = event?.action
        val touchX = event?.x ?: 0f
        val touchY = event?.y ?: 0f
        // The lookup runs for every touch event, although only the release uses it.
        val touchedRGB = getHotspotColor(polyImage, touchX.toInt(), touchY.toInt())
        // Masking drops the alpha byte, so 0xFFFF0000 becomes "#FF0000", which is north; the
        // out-of-bounds value 0 becomes "#000000" and matches no region.
        val hexColor = String.format("#%06X", (0xFFFFFF and touchedRGB))

        if (action != null && action == MotionEvent.ACTION_UP) {
            if (hexColor == COLOR_REGION_NORTH) {
                IntentUtil.startPollenCalendarLandscapeActivity(context, RegionToDisplay.NORTH)
            } else if (hexColor == COLOR_REGION_EAST) {
                IntentUtil.startPollenCalendarLandscapeActivity(context, RegionToDisplay.EAST)
            } else if (hexColor == COLOR_REGION_WEST) {
                IntentUtil.startPollenCalendarLandscapeActivity(context, RegionToDisplay.WEST)
            } else if (hexColor == COLOR_REGION_SOUTH) {
                IntentUtil.startPollenCalendarLandscapeActivity(context, RegionToDisplay.SOUTH)
            } else {
                Timber.e("No specified Color detected!")
            }
        }
        // Returning true consumes the DOWN event, which is needed for the later UP event to reach
        // this listener.
        return true
    }

    private fun getHotspotColor(bitmap: Bitmap, x: Int, y: Int): Int {
        // Bitmap.getPixel throws for coordinates outside the bitmap, so touches beyond its edges
        // are filtered out first.
        return if (x < 0 || x >= bitmap.width || y < 0 || y >= bitmap.height) {
            0 // outside the bitmap, matches no region
        } else bitmap.getPixel(x, y)
    }
}
