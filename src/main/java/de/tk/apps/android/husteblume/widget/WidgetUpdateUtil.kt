package de.tk.apps.android.husteblume.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.RemoteViews
import com.google.gson.Gson
import de.tk.apps.android.husteblume.R
import java.text.DateFormat
import java.util.Date

/**
 * Draws the forecast widget: the location, the time of the last update and one line per allergen
 * with today's value, from the JSON of a ForecastWidgetModel.
 */
object WidgetUpdateUtil {

    /** How long the widget shows its progress bar before the refresh button comes back. */
    private const val LOADING_TIMEOUT = 30_000L

    fun getRemoteViews(context: Context): RemoteViews =
        RemoteViews(context.packageName, R.layout.widget_forecast)

    /**
     * Starts a timer that ends the loading state of the widget if no data arrives in time.
     */
    fun createAndStartTimer(appWidgetManager: AppWidgetManager?, appWidgetId: Int, remoteViews: RemoteViews): CountDownTimer? {
        appWidgetManager ?: return null
        return object : CountDownTimer(LOADING_TIMEOUT, LOADING_TIMEOUT) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                remoteViews.setViewVisibility(R.id.widget_refresh_button, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.widget_refresh_progressbar, View.GONE)
                appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews)
            }
        }.start()
    }

    /**
     * While loading, only the progress bar is shown and the timer keeps running. Otherwise the
     * timer is cancelled and the data is drawn; null data shows the no-data text.
     */
    fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        widgetData: String?,
        isLoading: Boolean,
        timer: CountDownTimer?
    ) {
        val views = getRemoteViews(context)
        views.setOnClickPendingIntent(R.id.widget_refresh_button, createRefreshIntent(context, appWidgetId))
        if (isLoading) {
            views.setViewVisibility(R.id.widget_refresh_button, View.GONE)
            views.setViewVisibility(R.id.widget_refresh_progressbar, View.VISIBLE)
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
            return
        }
        timer?.cancel()
        views.setViewVisibility(R.id.widget_refresh_button, View.VISIBLE)
        views.setViewVisibility(R.id.widget_refresh_progressbar, View.GONE)
        val model = widgetData?.let {
            try { Gson().fromJson(it, ForecastWidgetModel::class.java) } catch (e: Exception) { null }
        }
        views.setTextViewText(R.id.widget_location, model?.locationDisplayName ?: "")
        views.setTextViewText(R.id.widget_time,
            context.getString(R.string.widget_updated_at, DateFormat.getTimeInstance(DateFormat.SHORT).format(Date())))
        val lines = model?.widgetAllergenData?.joinToString("\n") {
            context.getString(R.string.widget_allergen_line, context.getString(it.displayTextId), it.todayValue)
        }
        views.setTextViewText(R.id.widget_forecast,
            if (lines.isNullOrEmpty()) context.getString(R.string.widget_no_data) else lines)
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    private fun createRefreshIntent(context: Context, appWidgetId: Int): PendingIntent {
        val intent = Intent(context, ForecastWidget::class.java).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
        }
        return PendingIntent.getBroadcast(context, appWidgetId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
