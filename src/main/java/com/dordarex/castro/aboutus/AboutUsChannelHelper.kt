package com.dordarex.castro.aboutus

import android.app.NotificationChannel

object AboutUsChannelHelper {
    /**
     * NotificationChannel exists only on API 26 and later, so callers must check the version
     * first.
     */
    fun createChannel(id: String, name: CharSequence, importance: Int) =
        NotificationChannel(id, name, importance)
    fun noop(){}
}
