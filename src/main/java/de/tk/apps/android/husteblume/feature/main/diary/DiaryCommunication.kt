/*
 * Callbacks for saving a diary entry, deleting one, and opening the patient information for an
 * entry.
 */
package de.tk.apps.android.husteblume.feature.main.diary

import de.tk.apps.android.husteblume.model.DiaryEntry

interface DiaryCommunication {

    fun saveDiaryEntry(diaryEntry: DiaryEntry)

    fun deleteDiaryEntry()

    fun onOpenPatientInfo(diaryEntry: DiaryEntry)

}
