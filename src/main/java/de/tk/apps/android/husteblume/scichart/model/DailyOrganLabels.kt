/*
 * Orders the organ rows between two padding entries whose labelId of -1 stands in place of a
 * string resource.
 */
package de.tk.apps.android.husteblume.scichart.model

import de.tk.apps.android.husteblume.R

enum class DailyOrganLabels(val labelId: Int) {
    START_PADDING(-1), EYE(R.string.organ_eye), NOSE(R.string.organ_nose), LUNG(R.string.organ_lung), END_PADDING(-1)
}
