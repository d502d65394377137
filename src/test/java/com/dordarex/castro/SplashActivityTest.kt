/*
 * Checks where SplashActivity leads after its one-second delay, using Robolectric's paused main
 * looper to step time. Each test sets the UserInfo login state first. routeAfterSplash then
 * advances the clock in two steps and reads the activity that was started.
 */
package com.dordarex.castro

import android.os.Looper
import com.dordarex.castro.login.LoginActivity
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.profile.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** After one second the launcher routes a guest to Login, a first login to Profile, others Home. */
class SplashActivityTest : AppTest() {
    private fun routeAfterSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The two steps, 500 ms and then 600 ms, put the clock on each side of the one-second
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertNull(nextStarted())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(splash.get().isFinishing)
        return nextStarted()?.component?.className
    }

    @Test
    fun guestGoesToLogin() = assertEquals(LoginActivity::class.java.name, routeAfterSplash())

    @Test
    fun firstLoginGoesToProfile() {
        UserInfo.isLogin = 1
        UserInfo.firstLogin = true
        assertEquals(ProfileActivity::class.java.name, routeAfterSplash())
    }

    @Test
    fun signedInUserGoesHome() {
        UserInfo.isLogin = 1
        UserInfo.firstLogin = false
        assertEquals(HomeActivity::class.java.name, routeAfterSplash())
    }

    /** Rotated during the splash, the next screen opens once; left with Back, none opens. */
    @Test
    fun rotatedRoutesOnceLeftRoutesNowhere() {
        Robolectric.buildActivity(SplashActivity::class.java).setup().recreate()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
        // nextStarted took the first intent off the queue, so null here means only one start
        // happened.
        assertNull(nextStarted())
        val left = Robolectric.buildActivity(SplashActivity::class.java).setup()
        left.get().onBackPressed()
        // After Back, the activity is taken through to destroy before the delay runs out; no start
        // may follow.
        left.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertNull(nextStarted())
    }
}
