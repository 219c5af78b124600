/*
 * Turns legacy personal information into a User by decoding the stored Int codes for gender and
 * age group, while birthMonth passes through unchanged.
 */
package de.tk.apps.android.husteblume.legacydatabase.converters

import de.tk.apps.android.husteblume.legacydatabase.model.personalInformation.PersonalInformationR
import de.tk.apps.android.husteblume.model.AgeGroup
import de.tk.apps.android.husteblume.model.Gender
import de.tk.apps.android.husteblume.model.User

fun mapPersonalInformationToUser(personalInformation: PersonalInformationR): User {
    return User(
        convertGenderInt(personalInformation.genderInt),
        convertAgeGroupInt(personalInformation.ageGroupInt),
        personalInformation.birthMonth
    )
}

fun convertGenderInt(genderInt: Int): Gender {
    return when (genderInt) {
        0 -> Gender.FEMALE
        1 -> Gender.MALE
        // Code 2 and every unlisted code, such as -1 or 5, all yield OTHER, so a stored OTHER
        // cannot be told apart from an unknown code.
        2 -> Gender.OTHER
        else -> Gender.OTHER
    }
}

/**
 * Any code outside 0 to 2, for example 3, yields INVALID.
 */
fun convertAgeGroupInt(ageGroup: Int): AgeGroup {
    return when (ageGroup) {
        0 -> AgeGroup.UP_TO_TWENTY
        1 -> AgeGroup.TWENTY_TO_FORTY
        2 -> AgeGroup.OVER_FORTY
        else -> AgeGroup.INVALID
    }
}
