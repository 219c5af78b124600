package de.tk.apps.android.husteblume.network.converters

import de.tk.apps.android.husteblume.model.AgeGroup
import de.tk.apps.android.husteblume.model.Gender
import de.tk.apps.android.husteblume.model.User
import de.tk.apps.android.husteblume.network.models.response.ProfileResponse

/**
 * Converts the profile response to a user object.
 */
fun convertProfile(profileRequest: ProfileResponse): User =
        User(
                gender = Gender.values().firstOrNull { it.genderServerName == profileRequest.gender },
                ageGroup = AgeGroup.values().firstOrNull { it.serverValue == profileRequest.ageGroup },
                birthMonth = profileRequest.birthMonth
        )
