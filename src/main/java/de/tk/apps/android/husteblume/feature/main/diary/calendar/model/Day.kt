/*
 * Holds one calendar cell: its day number, the active and today flags, and an optional diary
 * entry.
 */
package de.tk.apps.android.husteblume.feature.main.diary.calendar.model

import de.tk.apps.android.husteblume.model.DiaryEntry

class Day(val day : Int, val active: Boolean, var diaryEntry: DiaryEntry?, val isToday : Boolean) {
    fun hasDiaryEntry() = diaryEntry != null
}
