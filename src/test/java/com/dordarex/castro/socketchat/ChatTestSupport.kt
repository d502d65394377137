/*
 * Two helpers that the chat tests combine. Consultant is a socket.io client on the test server: it
 * records every consultant-side event with its JSON payload and can emit events back. Intake
 * builds the intake screen and waits until its view model holds a chat socket. Intake.request
 * fills and submits the form and returns the initiate_chat payload the Consultant received, so a
 * Consultant with the same astro id has to be connected before request is called.
 */
package com.dordarex.castro.socketchat

import android.content.Intent
import com.dordarex.castro.TestServer
import com.dordarex.castro.chatintake.ChatIntakeActivity
import com.dordarex.castro.socketchat.ui.ChatViewModel
import com.dordarex.castro.waitFor
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import androidx.lifecycle.ViewModelProvider
import java.util.concurrent.CopyOnWriteArrayList

/** Plays a consultant on the server's socket (connected with its astro_id) and keeps what it receives. */
class Consultant(val astroId: Int) {
    /**
     * Copy-on-write, because socket callbacks add entries on the client's own thread while the
     * test thread filters them.
     */
    private val received = CopyOnWriteArrayList<Pair<String, JSONObject>>()
    private val socket: Socket =
        IO.socket(TestServer.server.socketUrl(), IO.Options().apply { query = "astro_id=$astroId" })

    init {
        for (event in listOf("initiate_chat", "cancel_chat_initiate", "render_message", "end_chat"))
            // Only each event's first argument is kept, as its payload.
            socket.on(event) { args -> received.add(event to args[0] as JSONObject) }
        // Listeners are registered before connecting, so no event is missed, and the constructor
        // blocks until the connection is up.
        socket.connect()
        waitFor { socket.connected() }
    }

    fun all(event: String) = received.filter { it.first == event }.map { it.second }
    /**
     * Waits for at least one event of that kind and returns the newest one.
     */
    fun awaitLast(event: String): JSONObject {
        waitFor { all(event).isNotEmpty() }
        return all(event).last()
    }
    /**
     * The pairs become one JSON object, which is emitted as the event's single argument.
     */
    fun send(event: String, vararg fields: Pair<String, Any?>) { socket.emit(event, JSONObject(mapOf(*fields))) }
    fun close() { socket.disconnect(); socket.close() }
}

/** The intake screen as the consultant screens start it, once its socket is connected. */
class Intake(astroId: Int, name: String) {
    val controller: ActivityController<ChatIntakeActivity> = Robolectric.buildActivity(ChatIntakeActivity::class.java,
        Intent().putExtra("id", astroId).putExtra("name", name).putExtra("email", "")).setup()
    val activity: ChatIntakeActivity = controller.get()
    val chat: ChatViewModel = ViewModelProvider(activity)[ChatViewModel::class.java]

    /**
     * The request cannot be made before the screen holds a socket to send it on.
     */
    init { waitFor { chat.chatSocket.value != null } }

    fun fill(first: String = "Ravi", topic: String = "Career") = with(activity.binding) {
        regName.editText!!.setText(first)
        regLastName.editText!!.setText("Shah")
        profileDob.editText!!.setText("01/05/1990")
        profileTimeBirth.editText!!.setText("07:05")
        profilePobCity.editText!!.setText("Pune")
        // The false argument sets the text without filtering, so no dropdown of choices opens.
        maritalStatus.setText("Single", false)
        etOccupation.editText!!.setText("Engineer")
        topicConcern.editText!!.setText(topic)
    }

    /** Fills the form and asks for the chat; the consultant's view of the request. */
    fun request(consultant: Consultant): JSONObject {
        fill()
        activity.binding.newUserIntake.performClick()
        return consultant.awaitLast("initiate_chat")
    }
}
