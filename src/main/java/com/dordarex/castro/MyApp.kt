/*
 * Sets up app-wide state at startup: initialises Kotpref with the app context, forces light theme
 * everywhere, and enables Facebook SDK auto-initialisation, advertiser ID collection and automatic
 * app-event logging.
 */
package com.dordarex.castro

import android.app.Application

import androidx.appcompat.app.AppCompatDelegate

import com.chibatching.kotpref.Kotpref
import com.facebook.FacebookSdk

class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        Kotpref.init(this)

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.fullyInitialize();

    }
}
