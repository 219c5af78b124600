/*
 * Lists the age groups, each with a display string resource and the value used on the server;
 * getAgeGroup looks up a group by that server value.
 */
package de.tk.apps.android.husteblume.model

import de.tk.apps.android.husteblume.R

enum class AgeGroup(val stringId: Int, val serverValue: String) {
    UP_TO_TWENTY(R.string.up_to_twenty, "UP_TO_TWENTY"),
    TWENTY_TO_FORTY(R.string.twenty_to_forty, "TWENTY_ONE_TO_FORTY"),
    OVER_FORTY(R.string.over_forty, "FORTY_ONE_AND_ABOVE"),
    INVALID(0, "INVALID");

    companion object {
        /**
         * Matching is by serverValue, not by constant name: "TWENTY_TO_FORTY" returns INVALID,
         * while "TWENTY_ONE_TO_FORTY" returns TWENTY_TO_FORTY.
         */
        fun getAgeGroup(name: String): AgeGroup {
            return when (name) {
                UP_TO_TWENTY.serverValue -> UP_TO_TWENTY
                TWENTY_TO_FORTY.serverValue -> TWENTY_TO_FORTY
                OVER_FORTY.serverValue -> OVER_FORTY
                else -> INVALID
            }
        }
    }
}
