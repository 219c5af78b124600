/*
 * Turns pollen visualisation responses into chart entries. Each entry gets its weekday from its
 * parsed date and its exposure level from the response value.
 */
package de.tk.apps.android.husteblume.network.converters

import de.tk.apps.android.husteblume.model.PollenVisualisation
import de.tk.apps.android.husteblume.network.models.response.PollenVisualisationReponse
import de.tk.apps.android.husteblume.scichart.model.PollenExposureLevels
import de.tk.apps.android.husteblume.scichart.weekly.WeekDays
import de.tk.apps.android.husteblume.utility.DatePattern
import de.tk.apps.android.husteblume.utility.DateUtility

fun convertVisualisation(responseList: List<PollenVisualisationReponse>): List<PollenVisualisation> {
    return responseList.map { reponse ->

        val correctDate = DateUtility.createPatternedDateFromString(reponse.date, DatePattern.ServerFormat)

        val correctWeekday = WeekDays.getWeekdayForSubmissionDay(correctDate)

        // The level is the first PollenExposureLevels entry whose level, after toInt(), equals the
        // response value; a value with no match leaves the level null.
        PollenVisualisation(
                date = correctDate ,
                weekDay = correctWeekday,
                level = PollenExposureLevels.values().firstOrNull { it.level.toInt() == reponse.value })
    }
}
