/*
 * Provides the same location picker with the onboarding layout. All behaviour is inherited from
 * LocationPickerView.
 */
package de.tk.apps.android.husteblume.feature.main.more.location

import android.content.Context
import android.util.AttributeSet

import de.tk.apps.android.husteblume.R

class LocationPickerViewOnboarding : LocationPickerView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Called from within the superclass constructor, so it only returns a constant resource id.
     */
    override fun getLayout(): Int {
        return R.layout.viewgroup_location_selection_onboarding
    }
}
