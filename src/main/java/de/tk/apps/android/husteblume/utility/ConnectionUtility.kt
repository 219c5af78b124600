/*
 * Answers two connectivity questions through ConnectivityManager: whether the active network is
 * connected and whether it uses cellular transport. Each returns false when the service, network
 * or its details are unavailable.
 */
package de.tk.apps.android.husteblume.utility

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

object ConnectionUtility {
    fun isNetworkAvailable(context: Context): Boolean {

        var isCon = false;
        (context.getSystemService(Context.CONNECTIVITY_SERVICE)).apply {
            if (this is ConnectivityManager) {
                // A null activeNetworkInfo, meaning no default network, yields false.
                isCon = this.activeNetworkInfo?.isConnected ?: false
            }
        }
        return isCon;
    }

    fun isOnCellularData(context: Context): Boolean {
        var isCellular = false;
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val network: Network? = connMgr?.activeNetwork;
        // A network with several transports counts as cellular if any of them is cellular.
        if (network != null) {
            val networkCapabilities: NetworkCapabilities? = connMgr?.getNetworkCapabilities(network);
            isCellular = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
        }
        return isCellular;
    }

}
