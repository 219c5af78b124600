/*
 * Maps each gender option to a display string resource and the name the server uses, and turns a
 * server name back into an option.
 */
package de.tk.apps.android.husteblume.model

import de.tk.apps.android.husteblume.R

enum class Gender(val genderStringId: Int, val genderServerName: String) {
    MALE(R.string.male, "MALE"),
    FEMALE(R.string.female, "FEMALE"),
    OTHER(R.string.other, "OTHER");

    companion object {
        /**
         * Matching is exact and case-sensitive, so any other name, such as "male", yields OTHER
         * rather than an error.
         */
        fun getGender(name: String): Gender {
            return when (name) {
                MALE.genderServerName -> MALE
                FEMALE.genderServerName -> FEMALE
                else -> OTHER
            }
        }
    }
}
