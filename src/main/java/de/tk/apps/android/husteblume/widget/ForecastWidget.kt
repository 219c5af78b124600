/*
 * Receives widget broadcasts and starts forecast refreshes. onUpdate puts each widget into a
 * loading state with a timer through WidgetUpdateUtil, then hands all the ids to
 * ForecastJobIntentService. Boot completion and option changes are routed into the same onUpdate
 * path. One network callback in the companion object is registered when widgets are enabled or
 * restored. It is unregistered, and ForecastWidgetService is stopped, when they are disabled.
 */
package de.tk.apps.android.husteblume.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.view.View
import de.tk.apps.android.husteblume.R
import timber.log.Timber

/**
 * The widget provider implementation.
 */
class ForecastWidget : AppWidgetProvider() {

    enum class DrawnTextType { LOCATION, TIME, INFO }

    companion object {
        /**
         * Kept in the companion object because the system creates a new provider instance for each
         * broadcast, so unregister must reach the same object that register used.
         */
        private val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
            }

            override fun onLost(network: Network) {
            }
        }
    }

    override fun onEnabled(context: Context) {
        registerNetworkCallback(context)
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        registerNetworkCallback(context)
    }

    override fun onDisabled(context: Context) {
        context.stopService(Intent(context, ForecastWidgetService::class.java))
        unregisterNetworkCallback(context)
    }

    private fun registerNetworkCallback(context: Context?) {
        context ?: return
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // With two transport types added, a network on either Wi-Fi or cellular satisfies the
        // request.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        // Registration errors are only logged, so enabling the widget continues without the
        // callback.
        try {
            connectivityManager?.registerNetworkCallback(request, networkCallback)
        } catch (e: Exception) {
            Timber.e("Coudln't register NetworkCallback")
        }
    }

    private fun unregisterNetworkCallback(context: Context?) {
        context ?: return
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        try {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            Timber.e("Couldn't unregister Network Callback")
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // super handles the standard widget actions first; boot completion is then treated as an
        // update of every placed widget.
        super.onReceive(context, intent)
        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED -> onUpdate(context)
        }
    }

    private fun onUpdate(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // javaClass.name gives the runtime class, so the lookup returns the ids of this provider's
        // placed widgets.
        val componentName = ComponentName(context.packageName, javaClass.name)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Start the widget timers.
     * And send the widget to be updated by the JobIntentService.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // A single RemoteViews object is shared by every id in the loop, so each widget receives
        // the same loading views.
        val remoteViews = WidgetUpdateUtil.getRemoteViews(context)
        appWidgetIds?.forEach { appWidgetId ->
            val countDownTimer =
                WidgetUpdateUtil.createAndStartTimer(appWidgetManager, appWidgetId, remoteViews)
            // Hiding the refresh button and showing the progress bar marks the widget as loading
            // until a later update replaces these views.
            remoteViews.setViewVisibility(R.id.widget_refresh_button, View.GONE)
            remoteViews.setViewVisibility(R.id.widget_refresh_progressbar, View.VISIBLE)
            WidgetUpdateUtil.updateAppWidget(
                context,
                AppWidgetManager.getInstance(context),
                appWidgetId,
                null,
                true,
                countDownTimer
            )
        }
        // Work is enqueued only when both the manager and the ids are present, and all ids go into
        // one request.
        appWidgetManager?.let {
            appWidgetIds?.let { ids ->
                ForecastJobIntentService.enqueueWork(context, ids)
            }
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        if (context == null) return
        // A resize or other option change refreshes only this one widget, through the full update
        // path.
        onUpdate(context, appWidgetManager, intArrayOf(appWidgetId))
    }
}
