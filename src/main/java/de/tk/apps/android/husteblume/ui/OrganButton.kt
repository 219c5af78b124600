package de.tk.apps.android.husteblume.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.tk.apps.android.husteblume.R
import de.tk.apps.android.husteblume.model.Organs

/**
 * A toggle button for one organ: its icon and label come from [organ], which is set by the
 * `organ` XML attribute (eye, nose or lung). Selected shows the white icon on the organ's colour,
 * unselected the grey icon on a neutral background.
 */
class OrganButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var organ: Organs = Organs.EYE
        private set

    var currentlySelected: Boolean = false
        private set

    private val icon = ImageView(context)
    private val label = TextView(context)

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.OrganButton)
        organ = Organs.values()[attributes.getInt(R.styleable.OrganButton_organ, 0)]
        attributes.recycle()

        orientation = VERTICAL
        gravity = Gravity.CENTER
        isClickable = true
        label.gravity = Gravity.CENTER
        label.setText(organ.labelId)
        addView(icon)
        addView(label)
        toggleButtonState(false)
    }

    fun toggleButtonState(selected: Boolean) {
        currentlySelected = selected
        isSelected = selected
        icon.setImageResource(if (selected) organ.whiteIconId else organ.greyIconId)
        setBackgroundColor(ContextCompat.getColor(context, if (selected) organ.colorId else R.color.organ_button_unselected))
    }
}
