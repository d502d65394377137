/*
 * Exercises LoginActivity's sign-in form. The country picker chooses mobile or e-mail entry,
 * validation sets the helper text and enables the send button, sending opens OtpVerifyActivity,
 * skip goes Home, and forgot password reaches ForgotPassActivity. open() must run before type or
 * helper, because it binds ui to the inflated layout. Intents started by the screen are read with
 * nextStarted and checked for their "data" and "loginType" extras.
 */
package com.dordarex.castro.login

import android.content.Intent
import android.text.InputType
import android.widget.Button
import com.dordarex.castro.AppTest
import com.dordarex.castro.HomeActivity
import com.dordarex.castro.R
import com.dordarex.castro.databinding.ActivityLoginBinding
import com.dordarex.castro.nextStarted
import com.dordarex.castro.otpverify.OtpVerifyActivity
import com.dordarex.castro.signIn
import com.dordarex.castro.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {
    /**
     * JUnit makes a new test instance for each test, so every test gets its own controller and a
     * fresh activity.
     */
    private val login = Robolectric.buildActivity(LoginActivity::class.java)
    private lateinit var ui: ActivityLoginBinding

    /**
     * Binds the generated binding to the content view's first child, the root the activity
     * inflated, so views are reached as fields.
     */
    private fun open(): LoginActivity = login.setup().get().also { ui = ActivityLoginBinding.bind(it.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)) }

    /**
     * Setting the text fires the activity's text watchers, which update the helper text and the
     * button state checked afterwards.
     */
    private fun type(text: String) = ui.loginEmail.editText!!.setText(text)

    /**
     * Gives "" when no helper text is set, so "no error" compares as an empty string.
     */
    private fun helper() = ui.loginEmail.helperText?.toString().orEmpty()

    private fun sendAndWaitForOtpScreen(): Intent {
        ui.login.performClick()
        var next: Intent? = null
        // The code request is asynchronous; the intent is captured inside the poll because each
        // nextStarted call hands out the next intent only once.
        waitFor { nextStarted()?.also { next = it } != null }
        assertEquals(OtpVerifyActivity::class.java.name, next!!.component!!.className)
        assertEquals("OTP Sent! Please verify", ShadowToast.getTextOfLatestToast())
        return next!!
    }

    /** India picks mobile sign-in; a 10-digit number gets a code and the OTP screen opens. */
    @Test
    fun mobileNumberGetsCodeAndOtpScreen() {
        val activity = open()
        assertEquals(activity.getString(R.string.prompt_mobile), ui.loginEmail.hint)
        type("9876543210")
        val next = sendAndWaitForOtpScreen()
        assertEquals("9876543210", next.getStringExtra("data"))
        // loginType "1" marks mobile sign-in; the e-mail path at 198 sends "2".
        assertEquals("1", next.getStringExtra("loginType"))
        assertNotNull(server.lastCode("9876543210"))
    }

    /** Rules: mobile needs 10 characters; another country switches to e-mail (a text keyboard for addresses), which must match the pattern. */
    @Test
    fun mobileAndEmailChecks() {
        val activity = open()
        // Five digits fall short of the 10 that mobile needs, so the helper shows the error and
        // send stays disabled.
        type("98765")
        assertEquals(activity.getString(R.string.invalid_mobile), helper())
        assertFalse(ui.login.isEnabled)

        // Any country other than India switches the field to e-mail, with a new hint and an e-mail
        // keyboard.
        ui.ccp!!.setCountryForNameCode("US")
        assertEquals(activity.getString(R.string.prompt_email), ui.loginEmail.hint)
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, ui.loginEmail.editText!!.inputType)
        type("asha@example")
        assertEquals(activity.getString(R.string.invalid_username), helper())
        assertFalse(ui.login.isEnabled)
        type("Asha@Example.com")
        assertEquals("", helper())
        assertTrue(ui.login.isEnabled)
        assertEquals("2", sendAndWaitForOtpScreen().getStringExtra("loginType"))
        // The address was typed in mixed case, but the server's code is looked up under the
        // lowercase form.
        assertNotNull(server.lastCode("asha@example.com"))
    }

    /** Skip goes Home as a guest. */
    @Test
    fun skipGoesHomeAsGuest() {
        val activity = open()
        ui.skipButtonLogin!!.performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(activity.isFinishing)
    }

    /** Forgot opens its screen; the address is checked and sent, and the server's answer is shown. */
    @Test
    fun forgotPasswordShowsServerMessage() {
        // The account exists, so the phone number sent at 226 is registered while the address at
        // 223 is not; each gets its own server message.
        signIn("9000000006")
        open()
        ui.forgotPass!!.performClick()
        // Builds the forgot screen from the very intent login started, so any extras it carries
        // reach ForgotPassActivity.
        val forgot = Robolectric.buildActivity(ForgotPassActivity::class.java, nextStarted()).setup().get()
        val field = forgot.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.forgot_pass_email)
        val send = forgot.findViewById<Button>(R.id.forgot_pass_button)
        field.editText!!.setText("nobody@example")
        assertEquals(forgot.getString(R.string.invalid_username), field.helperText.toString())
        assertFalse(send.isEnabled)
        field.editText!!.setText("nobody@example.com")
        send.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "No account is registered with nobody@example.com" }
        field.editText!!.setText("9000000006")
        send.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "A password reset code was sent to 9000000006" }
    }
}
