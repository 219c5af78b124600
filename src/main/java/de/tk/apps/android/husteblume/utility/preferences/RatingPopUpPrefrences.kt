/*
 * Keeps the rating and survey pop-up state in the app's default shared preferences: a dashboard
 * visit counter and two flags. Callers read the counter with getVisitsToDashboard and write the
 * new count back with saveVisitsToDashboard, so the counting happens outside this object. With a
 * null Context, writes are skipped and reads return the same defaults as an unset key.
 */
package de.tk.apps.android.husteblume.utility.preferences

import android.content.Context
import androidx.preference.PreferenceManager

object RatingPopUpPrefrences {

    val KEY_VISITS_TO_DASHBOARD = "KEY_VISITS_TO_DASHBOARD"

    val KEY_RATING_POP_UP_SHOWN = " KEY_RATING_POP_UP_SHOWN"

    val KEY_SURVEY_POP_UP_SHOWN = "KEY_SURVEY_POP_UP_SHOWN"

    /**
     * shouldShowRatingPopup reads this flag back as whether to show the pop-up, so saving false is
     * what suppresses it.
     */
    fun saveRatingPopUpShown(context: Context?, shouldShowRating: Boolean) {
        context?.apply {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(KEY_RATING_POP_UP_SHOWN, shouldShowRating).apply()
        }
    }

    fun saveVisitsToDashboard(context: Context?, visitsToDashboard: Int) {
        context?.apply {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt(KEY_VISITS_TO_DASHBOARD, visitsToDashboard).apply()
        }
    }


    fun saveSurveyPopUpShown(context: Context?, shouldShowSurvey: Boolean) {
        context?.apply {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(KEY_SURVEY_POP_UP_SHOWN, shouldShowSurvey).apply()
        }
    }

    /**
     * Returns 0 for a null Context or a missing key, the same value as a fresh install.
     */
    fun getVisitsToDashboard(context: Context?): Int {
        var visits = 0
        context?.apply {
            visits = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt(KEY_VISITS_TO_DASHBOARD, 0)
        }
        return visits
    }

    /**
     * Defaults to true, so the pop-up is offered until false is saved. Because apply is inline,
     * the return inside it exits this function.
     */
    fun shouldShowRatingPopup(context: Context?): Boolean {
        context?.apply {
            return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(KEY_RATING_POP_UP_SHOWN, true)
        }
        return true
    }

    /**
     * Defaults to false, unlike the rating flag, so the survey stays hidden until true is saved.
     */
    fun shouldShowSurveyPopup(context: Context?): Boolean {
        context?.apply {
            return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(KEY_SURVEY_POP_UP_SHOWN, false)
        }

        return false
    }

    /**
     * After this, the getters fall back to 0 visits, rating shown and survey hidden.
     */
    fun resetAllRatingPreferences(context: Context?) {
        context?.apply {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .remove(KEY_VISITS_TO_DASHBOARD)
                .remove(KEY_RATING_POP_UP_SHOWN).remove(KEY_SURVEY_POP_UP_SHOWN).apply()
        }
    }
}
