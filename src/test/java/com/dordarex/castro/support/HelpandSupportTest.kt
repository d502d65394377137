/*
 * Checks the help screen's title and that its button starts a SENDTO mail intent, and that with no
 * app to take that intent the screen shows a toast instead.
 */
package com.dordarex.castro.support

import android.content.Intent
import android.view.View
import com.dordarex.castro.AppTest
import com.dordarex.castro.R
import com.dordarex.castro.nextStarted
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HelpandSupportTest : AppTest() {
    /** The button writes a mail to support. */
    @Test
    fun mailToSupport() {
        val activity = Robolectric.buildActivity(HelpandSupportActivity::class.java).setup().get()
        assertEquals("Help and Support", activity.supportActionBar!!.title)
        activity.findViewById<View>(R.id.fb_addnew_ticket).performClick()
        val mail = nextStarted()!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@helpdesk.example", mail.dataString)
    }

    /** Without an email app the button says so. */
    @Test
    fun noEmailAppSaysSo() {
        val activity = Robolectric.buildActivity(HelpandSupportActivity::class.java).setup().get()
        // With checkActivities(true), Robolectric throws when no activity resolves a started
        // intent, just as a device without an email app does.
        shadowOf(activity.application).checkActivities(true)
        activity.findViewById<View>(R.id.fb_addnew_ticket).performClick()
        assertEquals("No email app found", ShadowToast.getTextOfLatestToast())
    }
}

