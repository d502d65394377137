/*
 * Runs one chat session's data and socket traffic for the screen that owns it, exposing results
 * only through LiveData fields. The REST methods set loading, call the repository on the IO
 * dispatcher, then switch to Main to clear loading and post either the result or an error.
 * initChatSocket either reuses a connected socket or registers the event listeners and then
 * connects. The listeners post accept, reject, init and message state. disconnectIO removes those
 * same listener instances, so each initChatSocket that registers listeners should be paired with
 * one disconnectIO.
 */
package com.dordarex.castro.socketchat.ui

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordarex.castro.astrologers.data.ConsultantAvailabilityResponse
import com.dordarex.castro.data.model.LoginModel
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.socketchat.data.ChatHistoryModel
import com.dordarex.castro.socketchat.data.ChatRoomData
import com.dordarex.castro.socketchat.ui.data.MessageData
import com.dordarex.castro.utils.ApiRepository
import io.socket.client.Socket
import io.socket.emitter.Emitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * The repository serves every REST call, and the single mSocket is shared by initChatSocket, all
 * listeners and disconnectIO.
 */
class ChatViewModel constructor(private val apiRepository: ApiRepository, private val mSocket: Socket) :
    ViewModel() {


    val roomData = MutableLiveData<ChatRoomData>()
    val chatHistory = MutableLiveData<ChatHistoryModel>()
    val chatSocket = MutableLiveData<Socket>()
    private val messageData = MutableLiveData<MessageData>()
    private val isConnected = MutableLiveData<Boolean>()

    /**
     * Accept and reject handlers always post these two as opposite values, so observers see one
     * true and one false after either event.
     */
    val chatAccept = MutableLiveData<Boolean>()
    val chatReject = MutableLiveData<Boolean>()
    val oninit = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()
    val astroAvailabilityResponse = MutableLiveData<ConsultantAvailabilityResponse>()
    /**
     * Minutes come from the chat_accept payload's "time" field and are posted before chatAccept
     * turns true.
     */
    val chatMinutesTime = MutableLiveData<Int>()


    /**
     * loading is set with value, so this must be called on the main thread; status 1 counts as
     * success, and any other status or a null response posts the response's message, which is null
     * when the response itself is null.
     */
    fun getRoomData(astID: String) {
        loading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            val data: ChatRoomData? = apiRepository.getRoomData(astID)
            withContext(Dispatchers.Main) {
                if (data != null && data.status == 1) {
                    loading.value = false
                    roomData.postValue(data!!)
                } else {
                    errorMessage.value = data?.message
                    loading.value = false
                }
            }
        }
    }



    /**
     * The response is only logged, and loading is cleared whether or not the release succeeded.
     */
    fun releaseAstro(astID: String) {
        loading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            val data: LoginModel? = apiRepository.releaseAstro(astID)
            withContext(Dispatchers.Main) {
                if (data != null && data.status == 1) {
                    println("Astro Released")
                }
                loading.value = false
            }
        }
    }

    fun cancelChatRequest(astID: String, uchID: String, roomID : String) {
        loading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            // The repository takes roomID before uchID, which is not the order of this method's
            // parameters.
            val data: LoginModel? = apiRepository.cancelChat(astID, roomID, uchID)
            withContext(Dispatchers.Main) {
                if (data != null && data.status == 1) {
                    println("Chat Cancelled")
                }
                loading.value = false
            }
        }

    }

    fun initChatSocket() {
        loading.value = true
        // When already connected, no listeners are registered here, so it depends on an earlier
        // call having registered them.
        if (mSocket.connected()) {
            chatSocket.postValue(mSocket)
            loading.postValue(false)
        } else {
            // Listeners are attached before connect() so that the connect event and early chat
            // events are not missed.
            mSocket.on(Socket.EVENT_CONNECT, onConnect)
            mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect)
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError)
            mSocket.on("new_message", onNewMessage)
            mSocket.on("render_message", onRenderMsg)
            mSocket.on("cancel_chat_initiate", onCancelChat)
            mSocket.on("initiate_chat", onInitChat)
            mSocket.on("chat_accept", onChatAccept)
            mSocket.on("chat_reject", onChatReject)
            mSocket.connect()
        }
    }

    private val onDisconnect = Emitter.Listener {
        Log.e("chatProcess", "onDisconnect")
    }

    /**
     * Listeners may fire off the main thread, so they use postValue rather than value.
     */
    private val onConnectError = Emitter.Listener {
        loading.postValue(false)
        errorMessage.postValue("Connection Error")
    }

    private val onConnect = Emitter.Listener {
        Log.e("chatProcess", "onSocketConnect")
        isConnected.postValue(true)
        loading.postValue(false)
        chatSocket.postValue(mSocket)
        loading.postValue(false)
    }


    private val onNewMessage = Emitter.Listener { args: Array<Any> ->
    }
    /**
     * The first argument is cast straight to JSONObject, so a payload of another type throws here.
     */
    private val onRenderMsg = Emitter.Listener { args: Array<Any> ->
        val data: JSONObject = args[0] as JSONObject
        System.out.print(data.toString())

        var body = ""
        var userType = ""
        var roomId = ""
        // A timestamp of 1 marks a message whose time_user field could not be read.
        var timestamp:Long = 1


        try {
            body = data.getString("body")
            userType = data.getString("user_type")
            roomId = data.getString("room_id")
            timestamp = data.getLong("time_user")
        } catch (e: JSONException) {
            // fields read before the missing one are kept, the rest keep their defaults
        }

        // The sender slot is always the fixed "Me", and the other unfilled slots get empty
        // strings.
        messageData.postValue(
            (MessageData(
                body, roomId, "Me", userType, "", timestamp, ""
            ))
        )

    }

    private val onCancelChat = Emitter.Listener { args: Array<Any> ->
    }

    private val onInitChat = Emitter.Listener {
        Log.e("chatProcess", "onInitChat")
        oninit.postValue(true)
    }

    private val onChatAccept = Emitter.Listener { args: Array<Any> ->
        val data: JSONObject = args[0] as JSONObject
        // A payload without user_id makes getString throw before anything is posted.
        val user = data.getString("user_id")
        // For example, {"user_id":"7","time":15} with UserInfo.userId "7" posts 15 minutes and
        // then accept true and reject false; without "time" it posts 0.
        var time = if (data.has("time")) data.getInt("time") else 0
        Log.e(
            "chatProcess",
            "onChatAccept data $data user>> " + user + "  currentUser" + UserInfo.userId + " time $time"
        )
        // Events for other users are logged but change no state.
        if (user == UserInfo.userId) {
            chatMinutesTime.postValue(time)
            chatAccept.postValue(true)
            chatReject.postValue(false)

        }
    }

    /**
     * This mirrors the accept handler without a time value, posting accept false and reject true
     * only for the current user.
     */
    private val onChatReject = Emitter.Listener { args: Array<Any> ->
        val data: JSONObject = args[0] as JSONObject
        val user = data.getString("user_id")
        Log.e("chatProcess", "onChatReject user>> " + user + "  currentUser" + UserInfo.userId)
        if (user  == UserInfo.userId) {
            chatAccept.postValue(false)
            chatReject.postValue(true)
        }

    }


    /**
     * off() is given the same listener instances passed to on(), since they are fields, so exactly
     * the handlers from initChatSocket are removed.
     */
    fun disconnectIO() {
        mSocket.disconnect()

        mSocket.off(Socket.EVENT_CONNECT, onConnect)
        mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect)
        mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError)
        mSocket.off("new_message", onNewMessage)
        mSocket.off("render_message", onRenderMsg)
        mSocket.off("cancel_chat_initiate", onCancelChat)
        mSocket.off("initiate_chat", onInitChat)
        mSocket.off("chat_accept", onChatAccept)
        mSocket.off("chat_reject", onChatReject)
    }

    fun getHistory(roomID: String) {
        loading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            val data: ChatHistoryModel? = apiRepository.getMsgHistory(roomID)
            withContext(Dispatchers.Main) {
                // Unlike getRoomData, a failed or null response is still posted to chatHistory, so
                // observers must handle null and non-1 status.
                if (data != null && data.status == 1) {
                    loading.value = false
                    chatHistory.postValue(data!!)
                } else {
                    loading.value = false
                    chatHistory.postValue(data)

                }
            }
        }
    }


    fun getAstroAvailabilityForData(astID: Int?){
        loading.value = true
        CoroutineScope(Dispatchers.IO).launch {
            val response: ConsultantAvailabilityResponse? =
                apiRepository.getAstroAvailabilityDetails(astID!!)
            withContext(Dispatchers.Main) {
                if (response != null && response.status == 1) {
                    loading.value = false
                    astroAvailabilityResponse.postValue(response)
                } else {
                    loading.value = false
                    // When the response or its message is null, the not-null assertion throws, and
                    // the catch skips posting any error.
                    try {
                        errorMessage.postValue(response?.message!!)
                    }catch (e:Exception){
                        // no message to show
                    }
                }
            }
        }
    }





}
