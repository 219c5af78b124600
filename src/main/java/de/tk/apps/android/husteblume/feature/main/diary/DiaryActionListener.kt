/*
 * Callbacks that the diary screen makes to its host; MainActivity implements all three.
 */
package de.tk.apps.android.husteblume.feature.main.diary

interface DiaryActionListener {

    fun onOpenDiaryReminderSettings()

    fun onExportClicked(uiIdentifier: String)

    fun removeBottomSheetImmediately()

}
