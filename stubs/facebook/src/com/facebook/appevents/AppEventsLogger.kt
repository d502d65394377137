// Stand-in for the Facebook SDK's AppEventsLogger (an ad and analytics service that can't be had
// here): events the app logs are kept in memory on this machine.
package com.facebook.appevents

import android.content.Context

class AppEventsLogger private constructor() {
    fun logEvent(eventName: String) {
        events.add(eventName)
    }

    companion object {
        val events = mutableListOf<String>()

        @JvmStatic fun newLogger(context: Context) = AppEventsLogger()
    }
}
