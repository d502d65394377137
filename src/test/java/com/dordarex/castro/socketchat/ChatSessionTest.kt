/*
 * Drives a whole chat on the user's side, with the test server in the middle and a Consultant
 * socket client as the other party. chat() grants credits to a freshly signed-in user and submits
 * the intake form. The consultant then accepts and sends a greeting, and the test builds
 * ChatActivity from the intent the intake started. messages() and state() read the room back from
 * the server. rows() lays out the message list so its visible texts can be read in on-screen
 * order. The tests cover messages both ways with rating after the end, per-minute charging until
 * the credits run out, and a recreated fragment view followed by leaving while the server cannot
 * be reached.
 */
package com.dordarex.castro.socketchat

import android.app.AlertDialog
import android.content.Intent
import android.widget.Button
import android.widget.RatingBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.AppTest
import com.dordarex.castro.HomeActivity
import com.dordarex.castro.R
import com.dordarex.castro.nextStarted
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.signIn
import com.dordarex.castro.socketchat.ui.ChatViewModel
import com.dordarex.castro.utils.TimerHelper
import com.dordarex.castro.visibleTexts
import com.dordarex.castro.waitFor
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** The chat screen as the accepted request opens it, with a consultant client on the other side. */
class ChatSessionTest : AppTest() {
    /**
     * Astro id 5 matches the Intake that chat() builds, which is how the request arrives at this
     * client.
     */
    private val consultant by lazy { Consultant(5) }
    private var screen: ActivityController<ChatActivity>? = null
    /**
     * Set in chat() from the consultant's initiate_chat payload; messages() and state() find the
     * room by this id.
     */
    private var roomId = 0

    @After
    fun close() {
        // Null when a test fails before chat() builds the screen. Otherwise the activity is
        // paused, stopped and destroyed before the consultant's socket closes.
        screen?.pause()?.stop()?.destroy()
        consultant.close()
    }

    /** The chat intake up to the accept, with [credits] on the wallet; the consultant greets first; the chat screen opens. */
    private fun chat(phone: String, credits: Double): ChatActivity {
        server.grantCredits(signIn(phone), credits, "test grant")
        val intake = Intake(5, "Nisha Rao")
        roomId = intake.request(consultant).getInt("room_id")
        // The accept names UserInfo.userId, the user that signIn has just set up.
        consultant.send("chat_accept", "user_id" to UserInfo.userId)
        // The intake finishes once it hears the accept, and the intent it started is kept for
        // building the chat screen.
        waitFor { intake.activity.isFinishing }
        val started: Intent = nextStarted()!!
        // The greeting is stored on the server before the chat screen exists, so the screen has to
        // load it as history; that is why it is expected as the first row.
        consultant.send("new_message", "body" to "Welcome", "room_id" to roomId)
        waitFor { messages().size == 1 }
        screen = Robolectric.buildActivity(ChatActivity::class.java, started).setup()
        return screen!!.get()
    }

    /**
     * first() throws if the room id is missing, which fails the test instead of returning an empty
     * list.
     */
    private fun messages() = server.rooms().first { it["id"].asInt == roomId }["messages"].asJsonArray.map { it.asJsonObject }
    private fun state() = server.rooms().first { it["id"].asInt == roomId }["state"].asString
    /**
     * The chat views belong to the fragment in R.id.container, so they are found from that
     * fragment's view; requireView() throws while the fragment is detached.
     */
    private fun view(a: ChatActivity) = a.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()

    /**
     * The list is measured and laid out at 1080 by 4000 pixels so that its rows exist as child
     * views. Children are sorted by their top edge so the texts follow screen order, and each
     * row's visible texts are flattened into one list.
     */
    private fun rows(a: ChatActivity): List<String> {
        val list = view(a).findViewById<RecyclerView>(R.id.messages)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }.flatMap { visibleTexts(it) }
    }

    @Test
    fun historyBirthDetailsMessagesBothWaysThenEndRateAndHome() {
        val a = chat("9000000601", 40.0)
        // Two rows: the greeting, then the birth details that the intake form sent as the user's
        // first message.
        waitFor { rows(a).size == 2 }
        assertEquals("Welcome", rows(a)[0])
        assertTrue(rows(a)[1].startsWith("Name: Ravi Shah"))
        val first = messages()[1]
        assertEquals("user", first["user_type"].asString)
        // The stored message joins the form's fields with <br> breaks, while the row shows plain
        // text starting with the name.
        assertTrue(first["message"].asString.contains("Date of Birth: 01/05/1990<br> Time of Birth: 07:05<br> Place of Birth: Pune"))

        val input = view(a).findViewById<TextInputLayout>(R.id.message_input)
        // The surrounding spaces are typed on purpose, because the row is expected to show the
        // trimmed text.
        input.editText!!.setText("  Will I travel?  ")
        view(a).findViewById<Button>(R.id.send_btn).performClick()
        waitFor { rows(a).lastOrNull() == "Will I travel?" }
        consultant.send("new_message", "body" to "Yes, next spring", "room_id" to roomId)
        waitFor { rows(a).lastOrNull() == "Yes, next spring" }
        // Greeting, birth details, typed question, reply. Both user messages came from this screen
        // and both astrologer messages came from the socket.
        assertEquals(listOf("astrologer", "user", "user", "astrologer"), messages().map { it["user_type"].asString })
        // The timer button reading 04:5x shows that the countdown has started below five minutes.
        waitFor { view(a).findViewById<Button>(R.id.btn_timer).text.startsWith("04:5") }

        view(a).findViewById<Button>(R.id.btn_exit_chat).performClick()
        // The exit asks for confirmation first; its positive button ends the room on the server,
        // and the consultant then receives end_chat carrying this room id.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { state() == "ended" }
        assertEquals(roomId, consultant.awaitLast("end_chat").getInt("room_id"))
        val rating = ShadowDialog.getLatestDialog()
        rating.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        rating.findViewById<TextInputLayout>(R.id.feedback_text).editText!!.setText("Helpful")
        rating.findViewById<Button>(R.id.rating_submit).performClick()
        // Ratings not tied to a room carry no room_id, hence the has() check before reading it.
        waitFor { server.ratings().any { it.has("room_id") && it["room_id"].asInt == roomId } }
        val given = server.ratings().first { it.has("room_id") && it["room_id"].asInt == roomId }
        assertEquals(4, given["rating"].asInt)
        assertEquals("Helpful", given["comment"].asString)
        var home: Intent? = null
        // The intent is captured inside the wait instead of being asked for again afterwards.
        waitFor { nextStarted()?.also { home = it } != null }
        assertEquals(HomeActivity::class.java.name, home!!.component!!.className)
        // CLEAR_TOP is tested with a bitwise and, since other flags may be set alongside it.
        assertTrue(home!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun perMinuteCheckChargesTheRoomAndARefusalEndsTheChat() {
        val a = chat("9000000602", 40.0)
        // The test reaches the running timer through TimerHelper(a) and moves its start time back
        // to fake elapsed minutes instead of waiting for them.
        val timer = TimerHelper(a)
        waitFor { timer.timerCounting() }
        // Started 55 seconds ago, the timer crosses its first minute within the 5-second wait. The
        // room records one minute and the balance falls from 40 to 32, so one minute costs 8 here.
        timer.setStartTime(Date(System.currentTimeMillis() - 55_000))
        waitFor(5000) { server.rooms().first { it["id"].asInt == roomId }["minutes"].asInt == 1 }
        assertEquals(32.0, server.balance(UserInfo.userId), 0.001)
        assertEquals("active", state())

        // Moved back past five minutes with 32 left; the test relies on the pause and resume to
        // run the check at once, after which the chat ends and the balance is 0.
        timer.setStartTime(Date(System.currentTimeMillis() - 5 * 60_000 - 1000))
        screen!!.pause().resume()
        waitFor { state() == "ended" }
        assertEquals(0.0, server.balance(UserInfo.userId), 0.001)
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.rating_skip) != null }
        // The rating is skipped this time, and skipping leads home as well.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.rating_skip).performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun aRecreatedViewAddsNothingTwiceAndAnUnreachableServerStillLetsTheUserLeave() {
        val a = chat("9000000603", 40.0)
        waitFor { rows(a).size == 2 }
        val fragments = a.supportFragmentManager
        val chat = fragments.findFragmentById(R.id.container)!!
        // Detaching and reattaching destroys and recreates the fragment's view while the fragment
        // and its view model stay, so the rebuilt list must not show any message twice.
        fragments.beginTransaction().detach(chat).commitNow()
        fragments.beginTransaction().attach(chat).commitNow()
        // Waits for the view model to finish loading, so the counts below are taken from the
        // rebuilt list.
        waitFor { ViewModelProvider(chat)[ChatViewModel::class.java].loading.value == false }
        view(a).findViewById<TextInputLayout>(R.id.message_input).editText!!.setText("Still there?")
        view(a).findViewById<Button>(R.id.send_btn).performClick()
        waitFor { rows(a).lastOrNull() == "Still there?" }
        // Three rows and three stored messages: the greeting, the birth details and this one, with
        // none repeated.
        assertEquals(3, rows(a).size)
        assertEquals(3, messages().size)

        // castro.baseUrl now names port 1 on loopback, so the end and rating requests cannot reach
        // the test server. The rating dialog and the way home must still work.
        System.setProperty("castro.baseUrl", "http://127.0.0.1:1/")
        view(a).findViewById<Button>(R.id.btn_exit_chat).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.rating_submit) != null }
        val rating = ShadowDialog.getLatestDialog()
        rating.findViewById<RatingBar>(R.id.ratingBar).rating = 4f
        rating.findViewById<Button>(R.id.rating_submit).performClick()
        var home: Intent? = null
        waitFor { nextStarted()?.also { home = it } != null }
        assertEquals(HomeActivity::class.java.name, home!!.component!!.className)
    }
}
