/*
 * Drives HomeActivity under Robolectric in four account states and checks what each state shows
 * and which screen it starts. The states are signed in with credits, guest, unverified, and signed
 * in for the menu and log out. Each test prepares the account through signIn and the test server
 * before building the activity, because Home reads the session and loads its data once it is set
 * up. Started screens are read back one intent at a time with nextStarted, so each tap is followed
 * by exactly one read of what it launched. The click helper at the end finds dialog buttons by
 * their shown text.
 */
package com.dordarex.castro.home

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.AppTest
import com.dordarex.castro.HomeActivity
import com.dordarex.castro.R
import com.dordarex.castro.aboutus.AboutUs
import com.dordarex.castro.astrologers.AstrologersActivity
import com.dordarex.castro.faq.FaqActivity
import com.dordarex.castro.history.CallChatHistory
import com.dordarex.castro.history.TransHistoryActivity
import com.dordarex.castro.login.LoginActivity
import com.dordarex.castro.history.api
import com.dordarex.castro.nextStarted
import com.dordarex.castro.profile.ProfileActivity
import com.dordarex.castro.wallet.WalletActivity
import kotlinx.coroutines.runBlocking
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.setting.SettingsActivity
import com.dordarex.castro.signIn
import com.dordarex.castro.support.HelpandSupportActivity
import com.dordarex.castro.visibleTexts
import com.dordarex.castro.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Home as Splash starts it, its side menu and log out. */
class HomeTest : AppTest() {
    /**
     * Counts a list's rows through its adapter and gives 0 while no adapter is attached, so the
     * waits below can poll before the feed arrives.
     */
    private fun rows(home: HomeActivity, id: Int) = home.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0

    @Test
    fun signedInHomeShowsFeedAndBalance() {
        // Credits are granted before the activity is built, because the balance checked at 47
        // comes from the load that setup() starts.
        server.grantCredits(signIn("9400000001"), 150.0, "welcome")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The three lists fill separately, so the test waits for every count together (3
        // categories, 6 and 6 consultants) before reading any text.
        waitFor { rows(home, R.id.rv_home_cat) == 3 && rows(home, R.id.astro_list_home) == 6 && rows(home, R.id.top_consultant_list_home) == 6 }
        waitFor { home.findViewById<TextView>(R.id.tv_balance).text.contains("150") }
        val texts = visibleTexts(home)
        assertTrue(texts.containsAll(listOf("Astrology", "Tarot Reading", "Asha Verma", "Priya S")))
        // The carousel's first child is its inner group, so its child count is the number of
        // slides, here 2.
        assertEquals(2, (home.findViewById<ViewGroup>(R.id.carousel).getChildAt(0) as ViewGroup).childCount)
        assertEquals(View.GONE, home.findViewById<View>(R.id.ll_pre_consultant).visibility)
        // No dialog is shown for this account, unlike unverifiedAccountIsAskedToVerify, where Home
        // opens an AlertDialog.
        assertNull(ShadowDialog.getLatestDialog())
        // The token map's values are user ids, so this holds only once Home has registered a push
        // token for this account.
        waitFor { server.pushTokens().containsValue(server.userIdFor("9400000001")) }
        home.findViewById<RecyclerView>(R.id.rv_home_cat).getChildAt(1).performClick()
        // The second category passes its id as the int extra "data"; getIntExtra returns 0 when
        // the extra is absent, so a missing extra fails.
        nextStarted()!!.let { assertEquals(AstrologersActivity::class.java.name, it.component!!.className); assertEquals(6, it.getIntExtra("data", 0)) }
        waitFor { home.findViewById<TextView>(R.id.header_mobile_num).text == "9400000001" }
        // The header shows the balance with two decimals, so 150.0 becomes "150.00".
        assertEquals("Wallet Balance: 150.00", home.findViewById<TextView>(R.id.header_balance).text)
        home.findViewById<View>(R.id.ll_current_balance).performClick()
        assertEquals(WalletActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun guestSeesGuestMenuAndIsAskedToLogIn() {
        // Keeps the controller as well as the activity, so the same instance can later be paused
        // and resumed.
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = screen.get()
        assertEquals("Guest User", home.findViewById<TextView>(R.id.header_title).text)
        assertEquals("Login Now", home.findViewById<TextView>(R.id.header_mobile_num).text.toString())
        assertEquals(View.GONE, home.findViewById<View>(R.id.nav_logout).visibility)
        // For a guest, the balance tap only shows a toast, while the history item at 71 starts
        // LoginActivity.
        home.findViewById<View>(R.id.ll_current_balance).performClick()
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast())
        home.findViewById<View>(R.id.nav_trans_his).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        // Logged in meanwhile: back on the menu, the profile can be edited and the phone opens nothing.
        signIn("9400000006")
        // Signing in without a new activity and then pausing and resuming checks that Home reads
        // the session again on resume, not only when it is created.
        screen.pause().resume()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.edit_profile).visibility)
        // Drains every intent started so far, so the assertNull at 79 sees only what the phone tap
        // starts.
        while (nextStarted() != null) Unit
        home.findViewById<View>(R.id.header_mobile_num).performClick()
        assertNull(nextStarted())
    }

    @Test
    fun unverifiedAccountIsAskedToVerify() {
        server.grantCredits(signIn("9400000004"), 10.0, "grant")
        // Changes the profile's phone to a different number after signing in and before Home is
        // built, using the token from the stored session.
        runBlocking { api().updateProfile(UserInfo.userId, "Tara", "", "", "", "9400000005", "", "", "", "", "", "", UserInfo.token, "1") }
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The dialog appears only after Home's asynchronous load, so the test waits for it instead
        // of reading it right after setup.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { nextStarted()?.component?.className == ProfileActivity::class.java.name }
    }

    @Test
    fun sideMenuTapsOpenTheirScreens() {
        signIn("9400000002")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Maps each menu item id to the screen class it must start; the loop checks every tap
        // against the next started intent in turn.
        val opens = mapOf(R.id.nav_about_us to AboutUs::class.java, R.id.nav_trans_his to TransHistoryActivity::class.java,
            R.id.nav_call_his to CallChatHistory::class.java, R.id.nav_contact_support to HelpandSupportActivity::class.java,
            R.id.nav_setting to SettingsActivity::class.java, R.id.nav_faq to FaqActivity::class.java)
        for ((item, screen) in opens) {
            home.findViewById<View>(item).performClick()
            assertEquals(screen.name, nextStarted()!!.component!!.className)
        }
        home.findViewById<View>(R.id.nav_rate_us).performClick()
        // Rate us starts an intent whose data string is the store listing for this package.
        assertEquals("https://play.google.com/store/apps/details?id=com.dordarex.castro", nextStarted()!!.dataString)
        home.findViewById<View>(R.id.nav_share).performClick()
        assertEquals(Intent.ACTION_SEND, nextStarted()!!.action)
    }

    @Test
    fun logOutClearsPrefsAndLandsOnLogin() {
        signIn("9400000003")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.nav_logout).performClick()
        // The confirm button is found by its text "Yes" through click, which walks the dialog's
        // decor view.
        click(ShadowDialog.getLatestDialog().window!!.decorView, "Yes")
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
        // After log out, Home finishes itself and the stored session goes back to isLogin 0 with
        // an empty token and user id.
        assertTrue(home.isFinishing)
        assertEquals(0, UserInfo.isLogin)
        assertEquals("", UserInfo.token)
        assertEquals("", UserInfo.userId)
    }
}

/** Taps the view that shows [text] under [root]. */
fun click(root: View, text: String) {
    // Walks the tree depth first and clicks every TextView whose text matches exactly, including
    // Buttons, which are TextViews; the return only ends the walk below that view.
    if (root is TextView && root.text.toString() == text) { root.performClick(); return }
    if (root is ViewGroup) for (i in 0 until root.childCount) click(root.getChildAt(i), text)
}
