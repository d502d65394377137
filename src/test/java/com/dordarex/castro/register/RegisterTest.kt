/*
 * Drives RegisterActivity's sign-up form: five text fields checked one at a time, a terms
 * checkbox, and language chips loaded from the server. open() waits for all four chips before any
 * test acts. A completed form registers the account on the test server, stores the split name in
 * UserInfo and opens OtpVerifyActivity for the e-mail address.
 */
package com.dordarex.castro.register

import android.content.Intent
import android.view.ViewGroup
import com.dordarex.castro.AppTest
import com.dordarex.castro.R
import com.dordarex.castro.databinding.ActivityRegisterBinding
import com.dordarex.castro.nextStarted
import com.dordarex.castro.otpverify.OtpVerifyActivity
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.waitFor
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class RegisterTest : AppTest() {
    private lateinit var ui: ActivityRegisterBinding
    private lateinit var activity: RegisterActivity

    private fun open() {
        activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        ui = ActivityRegisterBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        waitFor { ui.chipGroup.childCount == 4 }
    }

    private fun TextInputLayout.type(text: String) = editText!!.setText(text)

    /**
     * Reads the helper texts in form order; the index passed to onlyError refers to this list.
     */
    private fun errors() = listOf(ui.regName, ui.regEmail, ui.regPassword, ui.regConfPassword, ui.regPhone)
        .map { it.helperText?.toString().orEmpty() }

    /**
     * Asserts that only the given field shows the message and that sign-up is off; -1 matches no
     * index, so every field must be blank and the message id is never read.
     */
    private fun onlyError(field: Int, message: Int) {
        assertEquals(List(5) { if (it == field) activity.getString(message) else "" }, errors())
        assertFalse(ui.newUserSign.isEnabled)
    }

    /** The filled form with a language from the server creates the account and opens the OTP screen for the e-mail. */
    @Test
    fun accountCreatedAndOtpScreenOpens() {
        open()
        ui.regName.type("Ravi Kumar")
        ui.regEmail.type("ravi@example.com")
        ui.regPassword.type("secret123")
        ui.regConfPassword.type("secret123")
        ui.regPhone.type("9200000001")
        ui.tncCheck.isChecked = true
        // The chip is found by view id 2, and the stored profile at 603 records the language as
        // "[2]".
        ui.chipGroup.findViewById<Chip>(2).isChecked = true
        ui.newUserSign.performClick()
        var next: Intent? = null
        waitFor { nextStarted()?.also { next = it } != null }
        assertEquals(OtpVerifyActivity::class.java.name, next!!.component!!.className)
        assertEquals("ravi@example.com", next!!.getStringExtra("data"))
        assertEquals("2", next!!.getStringExtra("loginType"))
        val profile = server.profile(server.userIdFor("ravi@example.com"))
        assertEquals("9200000001", profile["phone"].asString)
        assertEquals("[2]", profile["language"].asString)
        // The full name is split at the space into name and lastName.
        assertEquals("Ravi" to "Kumar", UserInfo.name to UserInfo.lastName)
    }

    /** Rules: each field's error under that field, in order; terms unchecked keeps sign-up off; no language is refused. */
    @Test
    fun formChecks() {
        open()
        ui.regEmail.type("ravi@example")
        // The name is checked before the e-mail, so the empty name's error shows first.
        onlyError(0, R.string.invalid_username)
        ui.regName.type("Ravi")
        onlyError(1, R.string.invalid_email)
        ui.regEmail.type("ravi2@example.com")
        ui.regPassword.type("short")
        onlyError(2, R.string.invalid_password)
        ui.regPassword.type("secret123")
        ui.regConfPassword.type("secret124")
        onlyError(3, R.string.invalid_conf_password)
        ui.regConfPassword.type("secret123")
        ui.regPhone.type("92-ab")
        onlyError(4, R.string.invalid_phone)
        ui.regPhone.type("9200000002")
        // Every field is valid now, yet sign-up stays off until the terms box is checked.
        onlyError(-1, 0)
        ui.tncCheck.isChecked = true
        assertTrue(ui.newUserSign.isEnabled)
        ui.newUserSign.performClick()
        // With no chip selected, sign-up only shows a toast and starts nothing.
        assertEquals("Kindly Select Language", ShadowToast.getTextOfLatestToast())
    }
}
