/*
 * Turns diary entries into chart data: a per-organ exposure map for one day, and one OrganExposure
 * point per entry for weekly and monthly charts. The weekly path reuses the daily map for each
 * entry.
 */
package de.tk.apps.android.husteblume.scichart.converters

import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Organs
import de.tk.apps.android.husteblume.model.ProblemStrength
import de.tk.apps.android.husteblume.scichart.model.OrganExposure
import de.tk.apps.android.husteblume.scichart.model.OrganExposureLevels
import de.tk.apps.android.husteblume.scichart.weekly.WeekDays

// Convert Diary Entry to map-based organ exposure for daily charts
fun DiaryEntry?.convertForDailyChart(): Map<Organs, OrganExposureLevels?> {
    val organs = mutableMapOf<Organs, OrganExposureLevels?>()
    // Every Organs value gets a key even for a null entry, where each strength is null and the
    // level is whatever getExposureForSymptomStrength returns for null.
    Organs.values().forEach { organs[it] = OrganExposureLevels.getExposureForSymptomStrength(it.getProblemStrength(this)) }
    return organs
}

private fun Organs.getProblemStrength(entry: DiaryEntry?): ProblemStrength? {
    return when(this) {
        Organs.EYE -> entry?.eyeProblems
        Organs.NOSE -> entry?.noseProblems
        Organs.LUNG -> entry?.lungProblems
    }
}

// Convert Diary Entry to list of combined data points for weekly and monthly charts
fun convertForWeeklyAndMonthlyChart(entries: List<DiaryEntry>): List<OrganExposure> {
    // Output keeps input order and size, so an empty list gives an empty list. medicineTaken is
    // true only for a non-null, non-empty medicines list.
    return entries.map {
        OrganExposure(
            day = it.submissionDay,
            weekDay = WeekDays.getWeekdayForSubmissionDay(it.submissionDay),
            vas = it.vas,
            medicineTaken = !it.medicines.isNullOrEmpty(),
            exposuresPerOrgan = it.convertForDailyChart()
        )
    }
}
