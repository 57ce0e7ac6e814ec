package app.util2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import eventbus.EventBus

object NetworkUtil {
    /** True when the active network can reach the internet. */
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** Posts a NetworkChangeEvent on the app's bus each time the default network comes or goes. */
    fun watchNetwork(context: Context) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = EventBus.postEvent(NetworkChangeEvent(true))
            override fun onLost(network: Network) = EventBus.postEvent(NetworkChangeEvent(false))
        })
    }
}
