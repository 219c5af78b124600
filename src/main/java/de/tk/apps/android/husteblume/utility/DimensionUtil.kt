package de.tk.apps.android.husteblume.utility

import android.content.Context
import android.util.TypedValue

/**
 * Converts density independent pixels into pixels of the given context's screen.
 */
object DimensionUtil {

    fun getPxForDp(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
}
