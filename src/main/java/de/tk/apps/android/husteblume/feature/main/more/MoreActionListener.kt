/*
 * Navigation callbacks for the More screen's host. The fragment casts its activity to this type
 * for the presenter, so that activity must implement it.
 */
package de.tk.apps.android.husteblume.feature.main.more

interface MoreActionListener {
    fun onGoToPollen()
    fun onGoToDiaryreminder()
    fun onGoToAllergenic()
    fun onGoToLocation()
    fun onGoToSelftestStart(selftestResult: Int)
    fun onGoToPersonal()
    fun onGoToFaq()
    fun onGoToFeedback()
    fun onGoToImprint()
    fun onGoToDataProtection()
    fun onGoToAppAnalysis()
    fun onGoToDashboardSettings()
}
