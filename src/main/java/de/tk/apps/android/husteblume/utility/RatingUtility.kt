package de.tk.apps.android.husteblume.utility

import android.content.Context
import android.content.Intent
import android.net.Uri

import de.tk.apps.android.husteblume.utility.preferences.RatingPopUpPrefrences

object RatingUtility{

    private val THRESHOLD_TO_DISPLAY_RATING = 7
    private val THRESHOLD_TO_DISPLAY_SURVEY = 5

    fun goToAppStore(context: Context?) {
        // The market scheme opens the store app. If no app handles it, startActivity throws and
        // the web page is opened instead.
        try {
            val uri: Uri = Uri.parse("market://details?id=de.tk.apps.android.husteblume")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // With a null context nothing is opened.
            context?.startActivity(goToMarket)
        } catch (e: Exception) {
            val uri: Uri = Uri.parse("http://play.google.com/store/apps/details?id=de.tk.apps.android.husteblume")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            context?.startActivity(goToMarket)
        }
    }

    fun goToSurvey(context: Context?) {
        val uri: Uri = Uri.parse("https://www.netigate.se/a/s.aspx?s=677224X150759973X28952")
        val goToMarket = Intent(Intent(Intent.ACTION_VIEW, uri))
        context?.startActivity(goToMarket)
    }

    fun increaseDashboardVisitCount(context: Context?){
        // Get number of visits
        var visits = RatingPopUpPrefrences.getVisitsToDashboard(context)
        // Increase number of visits
        visits = ++visits
        // Save new visit count
        RatingPopUpPrefrences.saveVisitsToDashboard(context, visits)

        // Rating wins from visit 7 while still allowed. The survey only shows from visit 5 when
        // rating is not shown, e.g. visits 5 and 6, or later after rating was declined.
        if (visits >= THRESHOLD_TO_DISPLAY_RATING
            && RatingPopUpPrefrences.shouldShowRatingPopup(context)){
            // Display the rating pop up if we hit over the threshold and the user did not chose "No, Thanks" so far
            DialogUtility.showRatingPopUp(context)
        } else if (visits >= THRESHOLD_TO_DISPLAY_SURVEY
            && RatingPopUpPrefrences.shouldShowSurveyPopup(context)){
            // Display the survey pop up if we hit over the threshold and the user did not chose "No, Thanks" so far
            DialogUtility.showSurveyPopUp(context)
        }
    }
}
