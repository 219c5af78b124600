/*
 * Holds optional profile data: gender, age group and birth month, each null by default.
 */
package de.tk.apps.android.husteblume.model

data class User(
    val gender: Gender? = null,
    val ageGroup: AgeGroup? = null,
    val birthMonth: Int? = null
)
