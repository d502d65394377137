/*
 * Tests ProfileActivity against the test server in create and update modes: prefilled values, the
 * date, time and place pickers, photo upload, and per-field validation. open() builds the activity
 * and waits for the language chips, which load asynchronously, so every test calls it only after
 * preparing the account. Results are checked in the server's stored profile through server.profile
 * and in the UserInfo session. The photo tests run in native graphics mode so that real PNGs can
 * be written and decoded, and one of them swaps castro.baseUrl between stub servers.
 */
package com.dordarex.castro.profile

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import com.dordarex.castro.AppTest
import com.dordarex.castro.HomeActivity
import com.dordarex.castro.R
import com.dordarex.castro.await
import com.dordarex.castro.cities.SearchCitiesActivity
import com.dordarex.castro.data.LoginDataSource
import com.dordarex.castro.databinding.ActivityProfileBinding
import com.dordarex.castro.nextStarted
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.signIn
import com.dordarex.castro.utils.StringUtils
import com.dordarex.castro.waitFor
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import java.net.InetSocketAddress
import java.net.URL

class ProfileTest : AppTest() {
    private lateinit var ui: ActivityProfileBinding
    private lateinit var activity: ProfileActivity

    private fun open() {
        activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        ui = ActivityProfileBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        // The chips come from a server call; waiting for at least one keeps tests from acting
        // before the form is populated.
        waitFor { ui.chipGroup.childCount > 0 }
    }

    /**
     * Registers a full account so the screen has a name to prefill, then signs in and returns the
     * user id that signIn gives.
     */
    private fun registered(phone: String, email: String): String {
        await { LoginDataSource().register("Asha Rao", "secret123", email, phone, "1", "in", "91") }
        return signIn(phone)
    }

    private fun text(field: com.google.android.material.textfield.TextInputLayout) = field.editText!!.text.toString()

    /** Prefilled from the server; dates, time and place from their pickers; created on the server; Home opens. */
    @Test
    fun profileCreatedFromPickers() {
        val id = registered("9300000001", "asha1@example.com")
        open()
        assertEquals("Create Profile", ui.newUserSign.text)
        // The registered full name is split at the space into the first and last name fields.
        assertEquals("Asha" to "Rao", text(ui.regName) to text(ui.regLastName))
        ui.dobET.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // DatePicker months are zero-based, so month 2 is March; the saved value at 462 puts
            // the month first and pads it to "03".
            updateDate(1990, 2, 7)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        ui.timeOfBirthET.performClick()
        // The time picker opens asynchronously, so the test waits for it before using it.
        waitFor { ShadowDialog.getLatestDialog() is TimePickerDialog }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            // The hour 9 and minute 5 are saved zero-padded as "09:05".
            updateTime(9, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        ui.pobAddressET.performClick()
        val search = nextStarted()!!
        assertEquals(SearchCitiesActivity::class.java.name, search.component!!.className)
        // Delivers the city search result directly; the chosen place travels in the extra
        // "addressIntent".
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, Intent().putExtra("addressIntent", "Pune, Pune, Maharashtra, India"))
        assertEquals("Pune, Pune, Maharashtra, India", text(ui.profilePobCity))
        ui.genderFemale.isChecked = true
        assertTrue(ui.newUserSign.isEnabled)
        ui.newUserSign.performClick()
        waitFor { activity.isFinishing }
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
        val saved = server.profile(id)
        // Every field is read as a string from the stored profile; the language is stored as a
        // bracketed list.
        assertEquals(listOf("Asha", "Rao", "Female", "03/07/1990", "09:05", "Pune, Pune, Maharashtra, India", "[1]", "1"),
            listOf("firstname", "lastname", "gender", "dob", "tobirth", "birth_place", "language", "firstlogin").map { saved[it].asString })
    }

    /** A picked photo is uploaded, kept as the avatar and served from the image base address. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun photoUploadedAndServed() {
        val id = signIn("9300000002")
        open()
        ui.editImageProfile.performClick()
        val pick = nextStarted()!!
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // An 8 by 8 PNG in a temp file gives a small real image for the upload.
        val photo = File.createTempFile("face", ".png").also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitFor { ShadowToast.getTextOfLatestToast() == "Profile photo updated" }
        assertEquals(server.profile(id)["image"].asString, UserInfo.avatar)
        // Fetches the file from the image base address plus the stored path and compares its bytes
        // with the original, so the upload must keep the file unchanged.
        assertArrayEquals(photo.readBytes(), URL(StringUtils().imageBaseUrl + UserInfo.avatar).readBytes())
    }

    /** Photo: an upload answered "201 Created" is kept; with no network the user is told to try again and the photo kept. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun photoUploadCreatedOrOffline() {
        signIn("9300000005")
        open()
        // A stub that replies 201 with status 1 checks that a success code other than 200 is still
        // accepted.
        val created = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { val b = """{"status":1,"message":"Photo saved","file_path":"p.png"}""".toByteArray()
                it.sendResponseHeaders(201, b.size.toLong()); it.responseBody.use { out -> out.write(b) } }
            start()
        }
        val photo = File.createTempFile("face", ".png").also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        // The first round goes to the 201 stub; the second goes to the dead port 1 and expects
        // "Please try again".
        for ((url, message) in listOf("http://127.0.0.1:${created.address.port}/" to "Photo saved", "http://127.0.0.1:1/" to "Please try again")) {
            System.setProperty("castro.baseUrl", url)
            ui.editImageProfile.performClick()
            shadowOf(activity).receiveResult(nextStarted()!!, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            waitFor { ShadowToast.getTextOfLatestToast() == message }
        }
        // After the failed second upload, the avatar still holds the path from the 201 reply.
        assertEquals("p.png", UserInfo.avatar)
        created.stop(0)
    }

    /** Update, the profile saved twice: a stored "Female" and the current place go back unchanged, the server's message is shown and the screen stays. */
    @Test
    fun updateKeepsStoredGender() {
        val id = registered("9300000003", "asha3@example.com")
        // Stores a full profile, including the current place and the languages "1,2", before the
        // screen opens.
        await { LoginDataSource().updateProfile(id, "Asha", "Rao", "Female", "asha3@example.com", "9300000003",
            "01/02/1985", "10:30", "Delhi, Delhi, India", "110001", "Pune, Maharashtra, India", "411001", "1,2") }
        // Setting the session's gender and clearing firstLogin puts the screen in update mode with
        // Female preselected.
        UserInfo.gender = "Female"
        UserInfo.firstLogin = false
        open()
        assertEquals("Update Profile", ui.newUserSign.text)
        assertEquals("01/02/1985", text(ui.profileDob))
        assertTrue(ui.genderFemale.isChecked)
        ui.newUserSign.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Profile updated successfully" }
        assertEquals("Female", server.profile(id)["gender"].asString)
        // The current place is not on the screen, yet it is sent back unchanged with the update.
        assertEquals("Delhi, Delhi, India", server.profile(id)["current_place"].asString)
        // An update keeps the screen open and starts nothing, unlike create, which opens Home.
        assertFalse(activity.isFinishing)
        assertNull(nextStarted())
    }

    /** Rules: each field's error under that field, in order, then the e-mail pattern. */
    @Test
    fun eachFieldShowsItsOwnError() {
        signIn("9300000004")
        open()
        // Fields are listed in the order the form checks them; only the first invalid field shows
        // its error.
        val fields = listOf(ui.regName, ui.regLastName, ui.profileDob, ui.profileTimeBirth, ui.profilePobCity, ui.regEmailId)
        val errors = listOf(R.string.invalid_username, R.string.invalid_last_name, R.string.invalid_dob,
            R.string.invalid_tob, R.string.invalid_pob, R.string.invalid_email)
        val values = listOf("Asha", "Rao", "03/07/1990", "09:05", "Pune", "asha4@example")
        for (i in fields.indices) {
            // Before each fill, exactly field i carries its message and all the others are blank;
            // filling it moves the error on to the next field.
            assertEquals(List(6) { if (it == i) activity.getString(errors[i]) else "" }, fields.map { it.helperText?.toString().orEmpty() })
            assertFalse(ui.newUserSign.isEnabled)
            fields[i].editText!!.setText(values[i])
        }
        // The last value in the loop has no dot in its domain, so the e-mail error stays until the
        // full address at 539.
        assertEquals(activity.getString(R.string.invalid_email), ui.regEmailId.helperText)
        ui.regEmailId.editText!!.setText("asha4@example.com")
        assertTrue(ui.newUserSign.isEnabled)
    }
}
