package de.tk.apps.android.husteblume.widget

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The widget's service, stopped by ForecastWidget when the last widget is removed. Each start asks
 * ForecastJobIntentService to refresh the widget ids it was given.
 */
class ForecastWidgetService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ForecastJobIntentService.enqueueWork(this, intent?.getIntArrayExtra(ForecastJobIntentService.KEY_WIDGET_IDS))
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
