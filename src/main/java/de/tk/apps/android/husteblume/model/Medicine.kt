/*
 * Lists medicine kinds, each with the value the server uses and a display string resource.
 */
package de.tk.apps.android.husteblume.model

import androidx.annotation.StringRes
import de.tk.apps.android.husteblume.R

enum class Medicine(
    val serverValue: String,
    @StringRes val displayId: Int
) {
    EYE_DROPS("EYE_DROPS", R.string.meds_eye_drops),
    NOSE_DROPS("NOSE_DROPS", R.string.meds_nose_drops),
    TABLETS("TABLETS", R.string.meds_tablets),
    HOMEOPATHIC("HOMEOPATHIC", R.string.meds_homeopathic),
    OTHER("OTHER", R.string.meds_other);

    companion object {
        /**
         * Built once from all entries and keyed by serverValue, so fromServerValue returns null
         * for a value no entry has, such as "PILLS".
         */
        private val map = values().associateBy(Medicine::serverValue)
        fun fromServerValue(serverValue: String) = map[serverValue]
    }
}
