/*
 * Opens About Us from HomeActivity's side menu, checks its texts, and checks that each contact
 * view starts the matching intent.
 */
package com.dordarex.castro.aboutus

import android.content.Intent
import android.view.View
import com.dordarex.castro.AppTest
import com.dordarex.castro.HomeActivity
import com.dordarex.castro.R
import com.dordarex.castro.nextStarted
import com.dordarex.castro.visibleTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The side menu's "About us" shows the texts and opens mail, phone and web. */
class AboutUsTest : AppTest() {
    @Test
    fun menuOpensAboutUsWithItsLinks() {
        Robolectric.buildActivity(HomeActivity::class.java).setup().get().findViewById<View>(R.id.nav_about_us).performClick()
        // The intent HomeActivity started is reused, so AboutUs gets what the menu sent.
        val about = Robolectric.buildActivity(AboutUs::class.java, nextStarted()).setup().get()
        val texts = visibleTexts(about)
        assertTrue(texts.contains("About Us"))
        assertTrue(texts.any { it.startsWith("C-Astro bring to you advisory consultation") })
        val links = mapOf(R.id.tv_mail to (Intent.ACTION_SENDTO to "mailto:contact@mail.example"),
            R.id.tv_mobile to (Intent.ACTION_VIEW to "tel:+00-0000000000"), R.id.tv_web to (Intent.ACTION_VIEW to "https://www.app.example"))
        // nextStarted takes each click's intent off the queue, so every pass reads its own view's
        // start. The expected values pair an action with a data string.
        for ((view, target) in links) {
            about.findViewById<View>(view).performClick()
            val started = nextStarted()!!
            assertEquals(target, started.action to started.dataString)
        }
    }
}
