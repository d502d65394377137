/*
 * Covers three screens that share ActivityOtpBinding: OtpVerifyActivity for sign-in, and
 * EmailOtpVerifyActivity and SmsOtpVerifyActivity for confirming a contact on an existing account.
 * Each test prepares the server through LoginDataSource or signIn, opens the screen, reads the
 * issued code with lastCode, and enters it with verify. Success is checked on both sides, in the
 * UserInfo session flags and in the status fields of the server's stored profile. The last test
 * points castro.baseUrl at failing addresses to check that the wait ends.
 */
package com.dordarex.castro.otpverify

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dordarex.castro.AppTest
import com.dordarex.castro.HomeActivity
import com.dordarex.castro.await
import com.dordarex.castro.data.LoginDataSource
import com.dordarex.castro.databinding.ActivityOtpBinding
import com.dordarex.castro.nextStarted
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.profile.ProfileActivity
import com.dordarex.castro.signIn
import com.dordarex.castro.waitFor
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.time.Duration

class OtpVerifyTest : AppTest() {
    private lateinit var ui: ActivityOtpBinding

    /**
     * Generic so one helper serves all three screen classes; the intent stays null for the screens
     * opened without extras.
     */
    private fun <A : Activity> open(cls: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(cls, intent).setup().get()
            .also { ui = ActivityOtpBinding.bind(it.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) }

    private fun verify(code: String) {
        ui.firstPinView.setText(code)
        ui.verifyOtp.performClick()
    }

    /**
     * Returns a code that always differs from the real one: "222222" when the real code is
     * "111111", and "111111" otherwise.
     */
    private fun wrong(code: String) = if (code == "111111") "222222" else "111111"

    /** The code the server sent signs in a new user, stores the session and opens Profile; a wrong code is refused; resend after 60 s. */
    @Test
    fun codeVerifiedSessionStoredProfileOpens() {
        val phone = "9100000001"
        // Requests the first code before the screen opens, as the login screen does when it sends.
        await { LoginDataSource().newLogin(phone, "1") }
        val first = server.lastCode(phone)
        val activity = open(OtpVerifyActivity::class.java, Intent().putExtra("data", phone).putExtra("loginType", "1"))
        assertTrue(ui.textOtpSms.text.contains(phone))
        // Five digits keep the verify button disabled.
        ui.firstPinView.setText("12345")
        assertFalse(ui.verifyOtp.isEnabled)

        // Advances the main looper clock by 61 s, past the 60 s countdown, so the resend link
        // appears without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(View.VISIBLE, ui.resendOtp.visibility)
        ui.resendOtp.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Otp Re-Send Successfully" }
        val code = server.lastCode(phone)
        // A resend issues a new code, so the first one is no longer the latest.
        assertNotEquals(first, code)
        assertEquals(View.GONE, ui.resendOtp.visibility)

        verify(wrong(code))
        waitFor { ShadowToast.getTextOfLatestToast() == "Invalid or expired OTP" }
        // A refused code leaves the session signed out.
        assertEquals(0, UserInfo.isLogin)
        verify(code)
        waitFor { activity.isFinishing }
        assertEquals(ProfileActivity::class.java.name, nextStarted()!!.component!!.className)
        assertEquals(1, UserInfo.isLogin)
        assertEquals(server.userIdFor(phone), UserInfo.userId)
        // A new account comes back marked firstLogin, and signing in by phone sets smsVerified but
        // not emailVerified.
        assertTrue(UserInfo.token.isNotEmpty() && UserInfo.firstLogin && UserInfo.smsVerified)
        assertFalse(UserInfo.emailVerified)
        assertEquals(1, server.profile(UserInfo.userId)["smsstatus"].asInt)
    }

    /** A user whose profile is done goes Home. */
    @Test
    fun returningUserGoesHome() {
        val id = signIn("9100000004")
        // The profile is completed before the code is requested, so after verification the user is
        // treated as returning and goes Home, not to Profile.
        await { LoginDataSource().updateProfile(id, "Ravi", "", "Male", "", "9100000004", "", "", "", "", "", "", "1") }
        await { LoginDataSource().newLogin("9100000004", "1") }
        val activity = open(OtpVerifyActivity::class.java, Intent().putExtra("data", "9100000004").putExtra("loginType", "1"))
        verify(server.lastCode("9100000004"))
        waitFor { activity.isFinishing }
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
        assertFalse(UserInfo.firstLogin)
    }

    /**
     * Registers an account with both a phone and an address, so either contact can then be
     * confirmed on its own screen.
     */
    private fun registered(phone: String, email: String) =
        await { LoginDataSource().register("Asha Rao", "secret123", email, phone, "1", "in", "91") }

    /** The e-mail screen sends a code, verifies it, stores the flag and returns OK. */
    @Test
    fun emailVerified() {
        registered("9100000002", "otp2@example.com")
        val id = signIn("9100000002")
        // Opened without extras; the code goes to the account's registered address, which is where
        // lastCode looks at 331.
        val activity = open(EmailOtpVerifyActivity::class.java)
        ui.resendOtp.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Otp Re-Send Successfully" }
        verify(server.lastCode("otp2@example.com"))
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(UserInfo.emailVerified)
        assertEquals(1, server.profile(id)["emailstatus"].asInt)
    }

    /** On the phone screen a wrong code is refused; the right one stores the flag and returns OK. */
    @Test
    fun phoneVerifiedAfterWrongCode() {
        registered("9100000003", "otp3@example.com")
        // Signing in by e-mail leaves the phone still to be confirmed on SmsOtpVerifyActivity.
        val id = signIn("otp3@example.com")
        val activity = open(SmsOtpVerifyActivity::class.java)
        ui.resendOtp.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Otp Re-Send Successfully" }
        verify(wrong(server.lastCode("9100000003")))
        waitFor { ShadowToast.getTextOfLatestToast() == "Invalid or expired OTP" }
        // After a wrong code the screen stays open and the flag stays unset.
        assertFalse(activity.isFinishing || UserInfo.smsVerified)
        verify(server.lastCode("9100000003"))
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(UserInfo.smsVerified)
        assertEquals(1, server.profile(id)["smsstatus"].asInt)
    }

    /** Failures: an error page that is not JSON (e-mail screen) or no network (phone screen) ends the wait with "Please try again". */
    @Test
    fun failedCheckEndsWait() {
        // A local server on a free port (0) answers every path with 502 and an HTML body, so the
        // reply cannot be read as JSON.
        val page = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { val b = "<html>Bad gateway</html>".toByteArray()
                it.sendResponseHeaders(502, b.size.toLong()); it.responseBody.use { out -> out.write(b) } }
            start()
        }
        for ((screen, url) in listOf(EmailOtpVerifyActivity::class.java to "http://127.0.0.1:${page.address.port}/",
                SmsOtpVerifyActivity::class.java to "http://127.0.0.1:1/")) {
            open(screen)
            // The base address is changed after the screen opens, so only the verify request goes
            // to the failing address.
            System.setProperty("castro.baseUrl", url)
            verify("123456")
            // Waits for the spinner to hide; the error toast and the verify button shown again
            // confirm the wait ended rather than hung.
            waitFor { ui.loading.visibility == View.GONE }
            assertEquals("Please try again", ShadowToast.getTextOfLatestToast())
            assertEquals(View.VISIBLE, ui.verifyOtp.visibility)
        }
        page.stop(0)
    }
}
