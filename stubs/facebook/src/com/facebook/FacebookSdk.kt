// Stand-in for the Facebook SDK's FacebookSdk (an ad and analytics service that can't be had here):
// keeps the switches the app sets; nothing leaves the machine.
package com.facebook

object FacebookSdk {
    private var autoInitEnabled = false
    private var advertiserIDCollectionEnabled = false
    private var autoLogAppEventsEnabled = false
    private var isFullyInitialized = false

    @JvmStatic fun setAutoInitEnabled(flag: Boolean) { autoInitEnabled = flag }
    @JvmStatic fun setAdvertiserIDCollectionEnabled(flag: Boolean) { advertiserIDCollectionEnabled = flag }
    @JvmStatic fun setAutoLogAppEventsEnabled(flag: Boolean) { autoLogAppEventsEnabled = flag }
    @JvmStatic fun fullyInitialize() { isFullyInitialized = true }
}
