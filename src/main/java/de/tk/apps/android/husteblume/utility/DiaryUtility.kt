/*
 * Builds, for one week, a list holding each day's diary entry, ordered by the days that
 * DateUtility returns for that week.
 */
package de.tk.apps.android.husteblume.utility

import de.tk.apps.android.husteblume.model.DiaryEntry
import de.tk.apps.android.husteblume.model.Week

/**
 * Simple Util class to filter a [DiaryEntry] list by [Week].
 */
object DiaryUtility {

    fun filterDiaryEntriesForWeek(listOfDiaryEntries: List<DiaryEntry>, week: Week): List<DiaryEntry> {
        val daysForWeek = DateUtility.getListOfDaysForWeek(week)
        val diaryEntriesForWeek = mutableListOf<DiaryEntry>()
        daysForWeek.forEach { day ->
            listOfDiaryEntries.find { entry -> DateUtility.areDatesEqual(entry.submissionDay, day) }?.let {
                diaryEntriesForWeek.add(it)
            }
        }
        return diaryEntriesForWeek
    }
}
