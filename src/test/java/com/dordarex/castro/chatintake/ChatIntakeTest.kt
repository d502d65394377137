/*
 * Drives the chat intake screen against the test server, with a Consultant client on the server's
 * socket playing the consultant's side. Each test signs in a fresh user and may grant credits,
 * then opens an Intake. It presses or fakes the request and reads the server's rooms to check the
 * state that the request left behind. The lazy client and the intake field are shared with the
 * After hook, which closes only what a test actually created.
 */
package com.dordarex.castro.chatintake

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import com.dordarex.castro.AppTest
import com.dordarex.castro.R
import com.dordarex.castro.nextStarted
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.signIn
import com.dordarex.castro.socketchat.ChatActivity
import com.dordarex.castro.socketchat.Consultant
import com.dordarex.castro.socketchat.Intake
import com.dordarex.castro.socketchat.ui.ChatViewModel
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.visibleTexts
import com.dordarex.castro.waitFor
import com.dordarex.castro.wallet.WalletActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

/** The chat intake and request, answered by a consultant client on the server's socket. */
class ChatIntakeTest : AppTest() {
    /**
     * Kept as a Lazy so close can ask isInitialized and avoid creating a client just to shut it;
     * built with the same id 5 that open passes to Intake by default.
     */
    private val client = lazy { Consultant(5) }
    private val consultant by client
    /**
     * Set by open; the After hook disconnects its chat socket so it does not outlive the test.
     */
    private var intake: Intake? = null

    @After
    fun close() {
        // Both teardown steps cope with a test that never got that far: a null intake skips the
        // disconnect, and an unused client is never created.
        intake?.chat?.disconnectIO()
        if (client.isInitialized()) consultant.close()
    }

    /**
     * Credits are granted only when positive, so 0.0 leaves the user with no grant at all, not a
     * zero-amount one.
     */
    private fun open(phone: String, credits: Double, astroId: Int = 5): Intake {
        val user = signIn(phone)
        if (credits > 0) server.grantCredits(user, credits, "test grant")
        return Intake(astroId, "Nisha Rao").also { intake = it }
    }

    /**
     * Newest room of the signed-in user; last throws if there is none, so call it only after a
     * request has reached the server.
     */
    private fun room() = server.rooms().last { it["user_id"].asString == UserInfo.userId }

    /**
     * Texts shown in the latest dialog; the !! fails the test if that dialog has no window.
     */
    private fun popup(): List<String> = visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)

    @Test
    fun acceptedRequestOpensTheChatWithItsRoom() {
        val screen = open("9000000501", 40.0)
        val request = screen.request(consultant)
        val room = room()
        assertEquals(room["id"].asInt, request.getInt("room_id"))
        assertEquals(room["user_id"].asString, request.getJSONObject("user").getString("user_id"))
        assertEquals("Ravi", room["intake"].asJsonObject["firstname"].asString)
        assertTrue(popup().contains("Nisha Rao will accept your chat request very soon. Please wait for some time."))

        // The accept is keyed by user id; the screen must finish and start ChatActivity carrying
        // the room's id and uch, and a chatMinutesTime of 5.
        consultant.send("chat_accept", "user_id" to room["user_id"].asString)
        waitFor { screen.activity.isFinishing }
        val chat = nextStarted()!!
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(room["id"].asInt, chat.getIntExtra("room", 0))
        assertEquals(room["uch"].asInt, chat.getIntExtra("uch", 0))
        assertEquals(5, chat.getIntExtra("chatMinutesTime", 0))
        assertEquals("Chat accepted", ShadowToast.getTextOfLatestToast())
        // Re-reads the room, because the earlier snapshot still holds the state from before the
        // accept.
        assertEquals("active", room()["state"].asString)
        // Ends the chat so the room is settled as ended before teardown.
        consultant.send("end_chat", "room_id" to room["id"].asInt)
        waitFor { room()["state"].asString == "ended" }
    }

    @Test
    fun rejectedRequestSaysSoAndCancelledRequestIsWithdrawn() {
        val screen = open("9000000502", 40.0)
        screen.request(consultant)
        // A reject closes the waiting dialog and marks the room rejected without finishing the
        // screen, so the button can be pressed again below.
        consultant.send("chat_reject", "user_id" to room()["user_id"].asString)
        waitFor { ShadowToast.getTextOfLatestToast() == "Chat rejected by Nisha Rao" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("rejected", room()["state"].asString)

        screen.activity.binding.newUserIntake.performClick()
        // Waits for the second initiate_chat so the dialog read next belongs to the new request.
        waitFor { consultant.all("initiate_chat").size == 2 }
        val cancel = ShadowDialog.getLatestDialog().findViewById<Button>(R.id.cancelButton)
        // The cancel button starts disabled; idling the main looper 61 seconds lets its wait run
        // out, after which it reads Cancel Request and is clicked.
        assertFalse(cancel.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("Cancel Request", cancel.text.toString())
        cancel.performClick()
        // awaitLast blocks until the consultant receives the withdrawal and checks that it names
        // this user.
        assertEquals(room()["user_id"].asString, consultant.awaitLast("cancel_chat_initiate").getString("user_id"))
        waitFor { room()["state"].asString == "cancelled" }
        assertTrue(screen.activity.isFinishing)
    }

    @Test
    fun anAcceptBeforeTheRoomOpensTheChatWithItAndANoAcceptOpensNothing() {
        val declined = open("9000000507", 40.0)
        declined.fill()
        // Counts the requests already seen, so the wait below passes only on a new initiate_chat
        // from this press.
        val requests = consultant.all("initiate_chat").size
        declined.activity.binding.newUserIntake.performClick()
        // Sets chatAccept on the view model directly, so the answer lands before any accept event
        // from the socket; false must neither finish the screen nor start anything.
        declined.chat.chatAccept.value = false
        waitFor { consultant.all("initiate_chat").size > requests }
        assertFalse(declined.activity.isFinishing)
        assertEquals(null, nextStarted())
        // The request still reached the server, so the consultant rejects it to settle that room
        // before the second user opens.
        consultant.send("chat_reject", "user_id" to UserInfo.userId)
        waitFor { room()["state"].asString == "rejected" }
        declined.chat.disconnectIO()

        val early = open("9000000508", 40.0)
        early.fill()
        early.activity.binding.newUserIntake.performClick()
        // With true, the early accept still finishes the screen and starts the chat with the room
        // that the request created.
        early.chat.chatAccept.value = true
        waitFor { early.activity.isFinishing }
        assertEquals(room()["id"].asInt, nextStarted()!!.getIntExtra("room", 0))
        // Rejected afterwards only so the room does not stay pending; the chat was already
        // started.
        consultant.send("chat_reject", "user_id" to UserInfo.userId)
        waitFor { room()["state"].asString == "rejected" }
    }

    @Test
    fun aSocketNotYetConnectedGivesTheButtonBackForAnotherTry() {
        // Signs in and grants directly because this test builds the activity itself instead of
        // using open.
        server.grantCredits(signIn("9000000509"), 40.0, "test grant")
        // Binds an ephemeral loopback port with a backlog of 5 that accepts TCP connections but
        // never answers, so the app's socket never reports connected.
        ServerSocket(0, 5, InetAddress.getByName("127.0.0.1")).use { silent ->
            System.setProperty("castro.socketUrl", "http://127.0.0.1:${silent.localPort}/")
            val activity = Robolectric.buildActivity(ChatIntakeActivity::class.java,
                Intent().putExtra("id", 5).putExtra("name", "Nisha Rao")).setup().get()
            with(activity.binding) {
                listOf(regName to "Ravi", regLastName to "Shah", profileDob to "01/05/1990", profileTimeBirth to "07:05",
                    profilePobCity to "Pune", etOccupation to "Engineer", topicConcern to "Career").forEach { it.first.editText!!.setText(it.second) }
                maritalStatus.setText("Single", false)
                newUserIntake.performClick()
                // The intake is saved, and the name becomes Ravi, but with no socket the button
                // comes back visible and the loading view is hidden, ready for another try.
                waitFor { UserInfo.name == "Ravi" && newUserIntake.visibility == View.VISIBLE }
                assertEquals(View.GONE, loadingReg.visibility)
            }
            // The intake field is not set here, so the activity's view model socket is
            // disconnected by hand.
            ViewModelProvider(activity)[ChatViewModel::class.java].disconnectIO()
        }
    }

    @Test
    fun leavingWhileWaitingWithdrawsTheRequest() {
        val screen = open("9000000506", 40.0)
        screen.request(consultant)
        // Pausing while the request waits withdraws it: a toast, cancel_chat_initiate to the
        // consultant, then cancelled on the server.
        screen.controller.pause()
        assertEquals("Request cancelled", ShadowToast.getTextOfLatestToast())
        consultant.awaitLast("cancel_chat_initiate")
        waitFor { room()["state"].asString == "cancelled" }
    }

    @Test
    fun startButtonNeedsEveryBirthAndTopicFieldAndShowsTheFirstMissing() {
        // With 0.0 credits no grant is made; only the field checks are exercised.
        val screen = open("9000000503", 0.0)
        val b = screen.activity.binding
        // Everything but the topic is filled: the button stays disabled and the topic layout's
        // helper text names the error.
        screen.fill(topic = "")
        assertFalse(b.newUserIntake.isEnabled)
        assertEquals(screen.activity.getString(R.string.invalid_topic), b.topicConcern.helperText.toString())
        b.topicConcern.editText!!.setText("Career")
        assertTrue(b.newUserIntake.isEnabled)
        // Phone and pincode are empty while the button is enabled, so neither is required.
        assertEquals("", b.regPhone.editText!!.text.toString() + b.profilePobPincode.editText!!.text)
        // A blank first name and an empty birth date at once: only the first missing field, the
        // name, gets a helper text.
        b.regName.editText!!.setText(" ")
        b.profileDob.editText!!.setText("")
        assertFalse(b.newUserIntake.isEnabled)
        assertEquals(screen.activity.getString(R.string.invalid_firstname), b.regName.helperText.toString())
        assertTrue(b.profileDob.helperText.isNullOrEmpty())

        // Back asks for confirmation, and Yes finishes the screen.
        screen.activity.onBackPressed()
        assertTrue(popup().contains("Are you sure you want to exit?"))
        clickButton("Yes")
        assertTrue(screen.activity.isFinishing)
    }

    @Test
    fun busyConsultantOrLowBalanceStopsBeforeAnyRoom() {
        // Ample credits with consultant 4 still end in the busy dialog, so the balance is not what
        // stops it.
        val offline = open("9000000504", 400.0, astroId = 4)
        offline.fill()
        offline.activity.binding.newUserIntake.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(popup().contains("Oops!! Look like Consultant is busy or not available"))
        offline.chat.disconnectIO()

        // With 10.0 credits the recharge popup appears instead; its button starts WalletActivity,
        // and no room is ever created for this user.
        val poor = open("9000000505", 10.0)
        poor.fill()
        poor.activity.binding.newUserIntake.performClick()
        waitFor { popup().contains("Recharge Now") }
        clickButton("Recharge Now")
        assertEquals(WalletActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(server.rooms().none { it["user_id"].asString == UserInfo.userId })
    }

    /**
     * Finds views in the latest dialog whose text contains the given text; first throws if none
     * match.
     */
    private fun clickButton(text: String) {
        val found = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        found.first().performClick()
    }
}
