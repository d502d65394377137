/*
 * Relays ConnectivityManager's default-network callbacks to a NetworkStatusListener through one
 * shared callback object, which both init and unregister use.
 */
package com.dordarex.castro.chatintake.data

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

/**
 * Watches the default network from construction until unregister; the listener is called on the
 * main thread.
 */
class NetworkChecker(context: Context, private val listener: NetworkStatusListener) {

    interface NetworkStatusListener {
        fun onNetworkAvailable()
        fun onNetworkLost()
    }

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Callbacks arrive on a ConnectivityManager thread. Posting through this handler moves each
     * listener call onto the main looper, in arrival order.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            handler.post { listener.onNetworkAvailable() }
        }

        override fun onLost(network: Network) {
            handler.post { listener.onNetworkLost() }
        }
    }

    init {
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    /**
     * Passes the same callback object that init registered. Each instance registers it once, so
     * unregister belongs once per instance.
     */
    fun unregister() {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
