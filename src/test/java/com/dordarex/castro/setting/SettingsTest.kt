/*
 * Checks that the side menu's settings entry opens a settings screen listing its preference
 * sections, and that each of the screen's two link rows starts a view of a fixed web address.
 */
package com.dordarex.castro.setting

import android.view.View
import com.dordarex.castro.AppTest
import com.dordarex.castro.HomeActivity
import com.dordarex.castro.R
import com.dordarex.castro.nextStarted
import com.dordarex.castro.visibleTexts
import com.dordarex.castro.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The side menu's "Settings" shows the preferences and opens the terms and the privacy policy. */
class SettingsTest : AppTest() {
    @Test
    fun menuOpensSettingsWithItsLinks() {
        Robolectric.buildActivity(HomeActivity::class.java).setup().get().findViewById<View>(R.id.nav_setting).performClick()
        // The settings activity is built from the intent the menu click started, so it receives
        // whatever extras the menu passes.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, nextStarted()).setup().get()
        waitFor { visibleTexts(settings).containsAll(listOf("Messages", "Your signature", "Default reply action", "Terms and Conditions", "Privacy Policy")) }
        settings.findViewById<View>(R.id.tnc_account).performClick()
        assertEquals("https://app.example/terms", nextStarted()!!.dataString)
        settings.findViewById<View>(R.id.policy_account).performClick()
        assertEquals("https://app.example/privacy", nextStarted()!!.dataString)
    }
}
