/*
 * Draws one calendar cell: it inflates its own day layout and exposes setters that the adapter
 * calls on every bind for the number, the entry marker, the today highlight, the enabled state and
 * the selection. setEnabled and setSelected are overridden so the standard view flags also change
 * how the cell looks.
 */
package de.tk.apps.android.husteblume.feature.main.diary.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.utility.DarkThemeUtility
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility

import org.joda.time.DateTime

class DayView : RelativeLayout {

    constructor(context: Context) : super(context) { initView() }

    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes) { initView() }

    constructor(context: Context, attributes: AttributeSet?, defStyleAttr: Int) : super(context, attributes, defStyleAttr) { initView() }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.calendar_day, this, true)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled cells, which the adapter uses for the padding days of neighbouring months, are
        // drawn at half opacity.
        this.alpha = if (enabled) 1f else 0.5f
    }

    fun setTextHighlight(highlight: Boolean) {
        if (highlight) {
            findViewById<TextView>(R.id.day_text).setTextAppearance(R.style.SublineStyle)
        } else {
            findViewById<TextView>(R.id.day_text).setTextAppearance(R.style.TextStyle)
        }

        // The colour is set after the text appearance so it wins over any colour the style brings,
        // and it follows the dark theme for both the today and the normal case.
        val color = if (highlight) {
            if (DarkThemeUtility.isDarkTheme(context)) R.color.highlight_night else R.color.highlight
        } else {
            if (DarkThemeUtility.isDarkTheme(context)) R.color.text_color_night else R.color.text_color
        }

        findViewById<TextView>(R.id.day_text).setTextColor(ContextCompat.getColor(context, color))
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Selection shows a layered background drawable; deselecting removes the background
        // entirely.
        this.background = if (selected) ContextCompat.getDrawable(context, R.drawable.layer_calender_selection_background) else null
    }

    fun setDay(dateTime: DateTime) {
        findViewById<TextView>(R.id.day_text)?.let {
            it.text = DateUtility.formatDateToString(dateTime, DatePattern.Day)
        }
    }

    fun setMarker(visible: Boolean) {
        findViewById<ImageView>(R.id.marker).apply {
            // INVISIBLE rather than GONE keeps the marker's space, so cells with and without
            // entries stay aligned.
            visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.day_text)?.let {
            it.text = text
        }
    }

    // keeps the view square by using the width for both dimensions
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
