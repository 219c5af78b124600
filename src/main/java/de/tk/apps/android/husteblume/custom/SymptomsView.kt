/*
 * Custom checkable tile that inflates a symptom button layout and fills its image and label from
 * XML attributes. Every constructor routes to init, which reads the SymptomsView styleable only
 * when attributes are given. Selection restyles the frame and tints the thumbnail, while the
 * checked state only shows or hides the hook image, so the two states are independent.
 */
package de.tk.apps.android.husteblume.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.utility.DarkThemeUtility

class SymptomsView : FrameLayout, Checkable {

    /**
     * Backs isChecked and is changed only through setChecked, so toggle flips it and updates the
     * hook view together.
     */
    private var checkedState = false

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defstyle: Int) : super(context, attrs, defstyle) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Attaches the inflated layout to this view, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_diary_symptoms_button, this, true)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SymptomsView, 0, 0)

            // A missing imageSrc attribute yields 0 as the resource id.
            val resId = typedArray.getResourceId(R.styleable.SymptomsView_imageSrc, 0)
            val thumb = findViewById<ImageView>(R.id.thumbnail)
            thumb?.setImageResource(resId)

            val label = resources.getText(typedArray?.getResourceId(R.styleable.SymptomsView_text, 0) ?: 0)
            val valueView = findViewById<TextView>(R.id.label)
            valueView.text = label

            // Returns the TypedArray for reuse; it must not be read after this.
            typedArray.recycle()
        }

        invalidate()
    }

    /**
     * Changes only the look: the frame drawable and the thumbnail tint.
     */
    override fun setSelected(selected: Boolean) {
        if (selected) {
            findViewById<FrameLayout>(R.id.option_container)?.background = resources.getDrawable(R.drawable.symptoms_selected_frame, null)
            findViewById<ImageView>(R.id.thumbnail)?.setColorFilter(resources.getColor(R.color.white, null))
        } else {
            findViewById<FrameLayout>(R.id.option_container)?.background = resources.getDrawable(R.drawable.symptoms_unselected_frame, null)
            // Unselected thumbnails are tinted white in dark theme and black otherwise, keeping
            // the icon visible on either background.
            context?.let {
                if (DarkThemeUtility.isDarkTheme(it)) {
                    findViewById<ImageView>(R.id.thumbnail)?.setColorFilter(resources.getColor(R.color.white, null))
                } else {
                    findViewById<ImageView>(R.id.thumbnail)?.setColorFilter(resources.getColor(R.color.black, null))
                }
            }

        }

    }

    override fun isChecked(): Boolean {
        return checkedState
    }

    override fun toggle() {
        setChecked(!checkedState)
    }

    override fun setChecked(isChecked: Boolean) {
        checkedState = isChecked
        // GONE rather than INVISIBLE, so an unchecked hook takes no layout space.
        findViewById<ImageView>(R.id.hook)?.visibility = if (checkedState) View.VISIBLE else View.GONE
    }

}
