/*
 * Builds the intents that lead to other screens and to the alarm receiver. Each start method
 * creates an explicit intent for one activity, stores its arguments under the key constants that
 * activity declares, and starts it from the given context. createPendingIntent wraps a broadcast
 * to AlarmReceiver for later delivery.
 */
package de.tk.apps.android.husteblume.utility

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import de.tk.apps.android.husteblume.feature.detailedevaluation.DetailedEvalType
import de.tk.apps.android.husteblume.feature.detailedevaluation.DetailedEvaluationActivity
import de.tk.apps.android.husteblume.feature.main.knowledge.media.videoplayer.VideoPlayerActivity
import de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.landscape.PollenCalendarLandscapeInfoActivity
import de.tk.apps.android.husteblume.feature.main.knowledge.pollencalendar.landscape.RegionToDisplay
import de.tk.apps.android.husteblume.feature.main.reminderdiary.receivers.AlarmReceiver
import de.tk.apps.android.husteblume.model.VideoItem

object IntentUtil {
    fun createPendingIntent(context: Context): PendingIntent {
        // Request code 0 and a plain intent with no extras make every call match the same
        // PendingIntent, so the system hands back the existing one instead of creating a distinct
        // one per call.
        return PendingIntent
            .getBroadcast(context, 0,
                Intent(context, AlarmReceiver::class.java),
                0)
    }

    fun startPollenCalendarLandscapeActivity(context: Context, regionToDisplay: RegionToDisplay) {
        Intent(context, PollenCalendarLandscapeInfoActivity::class.java)
            .apply {
                // The region goes through a Serializable or Parcelable putExtra overload, so the
                // receiving activity has to read it back with the matching getter under the same
                // key.
                putExtra(PollenCalendarLandscapeInfoActivity.REGION_TO_DISPLAY, regionToDisplay)
            }.also {
                context.startActivity(it)
            }
    }

    fun startDetailedEvaluationActivity(context: Context, type: DetailedEvalType) {
        Intent(context, DetailedEvaluationActivity::class.java).apply {
            putExtra(DetailedEvaluationActivity.EVALUATION_TYPE_KEY, type)
        }.also {
            context.startActivity(it)
        }
    }

    fun startVideoPlayerActivity(context: Context, videoItem: VideoItem, isOffline: Boolean) {
        Intent(context, VideoPlayerActivity::class.java).apply {
            putExtra(VideoPlayerActivity.VIDEO_ITEM_KEY, videoItem)
            putExtra(VideoPlayerActivity.IS_OFFLINE_KEY, isOffline)
        }.also { context.startActivity(it) }
    }
}
