/*
 * Checks connectivity through ConnectivityManager.
 */
package com.dordarex.castro.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /**
     * True when the device has a connected network.
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, activeNetworkInfo is null, and the comparison with true then
        // gives false.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
