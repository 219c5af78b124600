package de.tk.apps.android.husteblume.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.SwitchCompat

/**
 * A labelled on/off switch on the diary symptom and medication pages.
 * The label is the switch's own text; isChecked/setChecked come from SwitchCompat.
 */
class DiaryLabeledSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.switchStyle
) : SwitchCompat(context, attrs, defStyleAttr)
