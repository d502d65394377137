/*
 * Helpers shared by the history and home tests. api gives the app's Retrofit interface, and
 * finishedChat plays both sides of a chat on two raw Socket.IO clients, so a test gets an ended
 * room without going through the chat screens.
 */
package com.dordarex.castro.history

import com.dordarex.castro.TestServer
import kotlinx.coroutines.runBlocking
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.waitFor
import io.socket.client.IO
import org.json.JSONObject

/**
 * Creates a new AstroApi from the app's Retrofit instance on each call.
 */
fun api(): AstroApi = RetrofitHelper.getInstance().create(AstroApi::class.java)

/**
 * A chat of the signed-in user with consultant [astroId] that has ended, made through the server's own calls:
 * the room over HTTP, then the request, the accept, one message each way and the end over Socket.IO, where
 * the test plays the consultant. Gives the room id.
 */
fun finishedChat(astroId: Int, userLine: String, consultantLine: String): Int {
    val userId = UserInfo.userId
    // The room is requested for this consultant over HTTP; the !! fails here if the server sends
    // no data.
    val room = runBlocking { api().getRoomID("$astroId", UserInfo.token) }.body()!!.data!!
    val consultant = IO.socket(TestServer.server.socketUrl() + "?astro_id=$astroId")
    val user = IO.socket(TestServer.server.socketUrl())
    // Handlers are registered before connect so that no event is missed. The request leads to an
    // accept, the accept to the user's line, that line to the consultant's reply, and the reply's
    // echo to end_chat.
    consultant.on("initiate_chat") { consultant.emit("chat_accept", JSONObject(mapOf("user_id" to userId, "room_id" to room))) }
    user.on("chat_accept") { user.emit("new_message", JSONObject(mapOf("body" to userLine, "room_id" to room, "user" to userId))) }
    // render_message reaches the consultant for both lines; user_type tells them apart, so the
    // consultant replies once and ends the chat on its own message.
    consultant.on("render_message") { args ->
        if ((args[0] as JSONObject).getString("user_type") == "user")
            consultant.emit("new_message", JSONObject(mapOf("body" to consultantLine, "room_id" to room)))
        else consultant.emit("end_chat", JSONObject(mapOf("room_id" to room)))
    }
    consultant.connect()
    user.connect()
    waitFor { consultant.connected() && user.connected() }
    // Sent only after both sockets are connected, so the consultant is there to receive
    // initiate_chat.
    user.emit("initiate_chat", JSONObject(mapOf("astro_id" to astroId, "room_id" to room, "user" to mapOf("user_id" to userId))))
    // Returns only once the server records this room as ended; both sockets are then closed.
    waitFor { TestServer.server.rooms().any { it["id"].asInt == room && it["state"].asString == "ended" } }
    consultant.close()
    user.close()
    return room
}
