/*
 * Runs one live chat room over a Socket.IO connection, shows a timer for the session and checks
 * the balance once per counted minute. onCreate reads the room, the recipient and the minute
 * allowance from the arguments, then opens the socket. onCreateView builds the message list, loads
 * the history through ChatViewModel, sends the user's birth details once, and schedules a
 * one-second TimerTask that redraws the timer label. The timer state is a start time, a stop time
 * and a counting flag held in timerHelper; onConnect, startStopAction, resetAction and
 * calcRestartTime change them together. Ending the chat returns to HomeActivity, in most paths
 * after the rating dialog.
 */
package com.dordarex.castro.socketchat.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.HomeActivity
import com.dordarex.castro.R
import com.dordarex.castro.chatintake.data.NetworkChecker
import com.dordarex.castro.databinding.ChatFragmentBinding
import com.dordarex.castro.networkhelper.AstroApi
import com.dordarex.castro.networkhelper.RetrofitHelper
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.socketchat.ui.data.MessageData
import com.dordarex.castro.utils.StringUtils
import com.dordarex.castro.utils.TimerHelper
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.io.IOException
import java.net.URISyntaxException
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import com.dordarex.castro.utils.NetworkUtils

class ChatFragment : Fragment() {
    /**
     * Recipient id sent with every outgoing message. onCreate replaces it when arguments exist,
     * and a missing key reads as 0 there.
     */
    var astroID: Int = 1
    /**
     * Room this screen belongs to, null until onCreate reads it. Incoming render_message and
     * end_chat events act only when they carry this room.
     */
    var room_id:Int? = null
    private lateinit var adapter: ChatRecyclerViewAdapter
    val messageList = mutableListOf<MessageData>()
    /**
     * A live reversed view of messageList, not a copy. Each message added to messageList appears
     * here at index 0, so with the reversed layout the adapter draws the newest message at the
     * bottom.
     */
    val asReversed = messageList.asReversed()
    private var timerBtn: TextView? = null

    lateinit var timerHelper: TimerHelper
    /**
     * Counts balance checks that checkLastBal could not send while offline. onNetworkAvailable
     * catches up only when this is above zero.
     */
    var skippedBalanceChecks = 0
    /**
     * Allowed chat length in minutes, taken from the arguments. Above zero, the label counts down
     * from it; at zero, the label counts up.
     */
    private var chatMinutesTime: Int = 0
    /**
     * Minutes already sent by the per-minute tick. onResume and onNetworkAvailable subtract it so
     * that only the missed minutes go into a bulk check.
     */
    var pMintues: Int = 0
/**
 * One timer thread for the fragment's whole life. Each view schedules its own TimeTask on it, and
 * onDestroy cancels it.
 */
private val timer= Timer()
    private var timeTask: TimerTask? = null
    private var historyShown = false

    private lateinit var binding: ChatFragmentBinding
    private lateinit var viewModel: ChatViewModel

    private lateinit var mSocket: Socket
    private lateinit var mUsername: String
    private var isConnected = false

    private var networkMonitor: NetworkChecker? = null
    var isInternetConnected = true
    private lateinit var chatProgress: ProgressBar

    /**
     * Socket callbacks arrive off the main thread, so the work is posted to the UI thread. On the
     * first connect it joins with mUsername and clears the stop time. startStopAction then starts
     * counting from now, unless the timer was already counting.
     */
    private val onConnect = Emitter.Listener {

        requireActivity().runOnUiThread(Runnable {
            if (!isConnected) {
                mSocket.emit("add user", mUsername)
                isConnected = true
                timerHelper.setStopTime(null)
                startStopAction()
            }

        })
    }

    private val onDisconnect = Emitter.Listener {
        requireActivity().runOnUiThread(Runnable {
            if (!isConnected) {
                isConnected = false
            }

        })
    }
    /**
     * Only prints each argument passed with the error. The connection flag and the timer stay
     * unchanged.
     */
    private val onConnectError = Emitter.Listener {

        requireActivity().runOnUiThread(Runnable {
            for (message in it) {
                println(message.toString())
            }
        })
    }
    /**
     * Adds an incoming message when it belongs to this room. A payload without user, body or
     * user_type is dropped. A missing room_id leaves an empty string, so the room check below
     * fails.
     */
    private val onRenderMsg = Emitter.Listener {
        requireActivity().runOnUiThread(Runnable {
            var data: JSONObject = it[0] as JSONObject
            print(data.toString())

            try {
                // Only body is kept. A missing user key still ends the handler through the outer
                // catch.
                var msg = data.getString("user")
                msg = data.getString("body")

                var user_type: String = ""
                var room_id: String = ""
                var chatTime = 1L
                var created = ""
                try {
                    user_type = data.getString("user_type")
                } catch (e: JSONException) {
                    return@Runnable
                }
                try {
                    room_id = data.getString("room_id")
                    chatTime = data.getLong("time_user")
                } catch (e: JSONException) {
                    // Keep whatever was read; the time stays at its default
                }
                // The local room_id shadows the field, so this.room_id reaches the fragment's
                // Int?, and the two are compared as text.
                if (room_id == this.room_id.toString()) {

                    var message = MessageData(
                        msg,
                        room_id, "Me",
                        user_type, ""
                        ,chatTime,created
                    )

                    messageList.add(message)
                    adapter.notifyDataSetChanged()
                }


            } catch (e: JSONException) {
                return@Runnable
            }
        })
    }

    private val onNewMessage = Emitter.Listener {

        requireActivity().runOnUiThread(Runnable {
            var data: JSONObject = it[0] as JSONObject
            try {
                var message = data.getString("body")
                var msg = data.getString("user")

            } catch (e: JSONException) {
                return@Runnable
            }
        })
    }

    /**
     * Clears the timer when the server ends this room's chat; the screen itself stays open. A
     * payload without room_id counts as room 0.
     */
    private val onEndChat = Emitter.Listener {
        println("onEndChat called")
        requireActivity().runOnUiThread(Runnable {
            var data: JSONObject = it[0] as JSONObject
            var endedRoomId = 0
            try {

                endedRoomId = data.getInt("room_id")

            } catch (e: JSONException) {
                endedRoomId = 0
            }
            val dataJson = Gson().toJson(data)


            println("onEndChat 2>> $dataJson $endedRoomId  $room_id")
            if (room_id != null && endedRoomId == room_id) {
                resetAction()
            }
        })
    }

    /**
     * Catches up on the minutes that passed while the screen was paused. minutes counts whole
     * minutes since the start, within the hour. For example, a start 5 min 20 s ago with pMintues
     * at 3 gives 5 − 3 = 2, sent as "2" in one bulk request. The !! relies on startStopAction
     * always setting a start time before it turns counting on.
     */
    override fun onResume() {
        super.onResume()
        if (timerHelper.timerCounting()) {
            val time = Date().time - timerHelper.startTime()!!.time
            val minutes = (time / (60 * 1000) % 60)
            val finalTime = minutes - pMintues
            if (finalTime > 0) {
                Log.d("checkLastBalCall", "onResume time $time minutes $minutes finalTime $finalTime")

                checkLastBal(finalTime.toString(),true)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = ChatFragmentBinding.inflate(
            layoutInflater,
            container,
            false
        )


        // Must exist before onResume and TimeTask read the timer state.
        timerHelper = TimerHelper(requireContext())
        val chatRecyclerView: RecyclerView = binding.messages
        val message = binding.messageInput
        val sendBtn = binding.sendBtn
        chatProgress = binding.chatProgress
        val backChatTextView = binding.btnExitChat
        timerBtn = binding.btnTimer
        // reverseLayout true puts item 0 at the bottom. Paired with the reversed list, this shows
        // the newest message last.
        chatRecyclerView.setLayoutManager(
            androidx.recyclerview.widget.LinearLayoutManager(
                context,
                androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
                true
            )
        )
        // Initialize the NetworkMonitor
        networkMonitor = NetworkChecker(
            requireContext(),
            object : NetworkChecker.NetworkStatusListener {
                // Uses the same arithmetic as onResume. It runs only if at least one check was
                // skipped while offline, and sends one bulk request for the missed minutes.
                override fun onNetworkAvailable() {
                    isInternetConnected =true
                    // Catch up on balance checks missed while offline
                    if (skippedBalanceChecks > 0) {
                        if (timerHelper.timerCounting()) {
                            val time = Date().time - timerHelper.startTime()!!.time
                            val minutes = (time / (60 * 1000) % 60)
                            val finalTime = minutes - pMintues
                            if (finalTime > 0) {
                                Log.d(
                                    "checkLastBalCall",
                                    "onNetworkAvailable time $time minutes $minutes finalTime $finalTime"
                                )

                                checkLastBal(finalTime.toString(),true)
                            }
                        }

                    }
                }

                // Losing the network skips endChat and the rating dialog: the socket closes and
                // the app goes straight home.
                override fun onNetworkLost() {
                    isInternetConnected =false
                    // Network is lost: tell the user and end the chat
                    Toast.makeText(
                        context,
                        "Chat end because internet connection lost.",
                        Toast.LENGTH_SHORT
                    ).show()
                    mSocket.disconnect()
                    finishChatProcess()
                }
            })


        viewModel = ViewModelProvider(this, ChatViewModelFactory()).get(ChatViewModel::class.java)
        viewModel.errorMessage.observe(viewLifecycleOwner) {
        }
        // The progress bar follows the view model's loading flag.
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                chatProgress.visibility = View.VISIBLE
            } else {
                chatProgress.visibility = View.GONE
            }
        }
        // Only "Yes" goes on to showDialog, which ends the chat before it asks for a rating.
        backChatTextView.setOnClickListener {
            AlertDialog.Builder(activity)
                .setMessage("want to exit from chat?")
                .setPositiveButton("Yes! Sure", { dialogInterface, _ ->
                    dialogInterface.dismiss()

                    // Show the rating dialog, which ends the chat
                    showDialog()
                })
                .setNegativeButton("No", { dialogInterface, _ ->
                    dialogInterface.dismiss()
                })
                .create().show()
        }

        // Init Adapter
         adapter = ChatRecyclerViewAdapter(asReversed)
        // Bind adapter to recycler view object
        chatRecyclerView.setAdapter(adapter)

        // Send button click listener
        sendBtn.setOnClickListener {
            // The text is trimmed, so input made only of spaces sends nothing.
            val text = message.editText!!.text.trim().toString()
            if (text.length > 0) {
                val map = mapOf(
                    "body" to text.trim().toString(),
                    "room_id" to room_id,
                    "user" to UserInfo.userId,
                    "user_type" to "user",
                    "recipient" to astroID,
                    "time_user" to Date().getTime()
                )
                // The text is not added to messageList here. In this code the list grows only from
                // history and onRenderMsg, so the sent text shows once the socket delivers a
                // render_message for this room.
                mSocket.emit("new_message", JSONObject(map))
                println("room id: ${room_id}")
                adapter.notifyDataSetChanged()
                message.editText?.setText("")


            }

        }

        // observe history data and update adapter here
        viewModel.chatHistory.observe(viewLifecycleOwner) { chatResponse ->
            // Handled once: messageList outlives a recreated view, whose redelivered and newly
            // loaded history would add the messages again and resend the birth details.
            if (historyShown) return@observe
            historyShown = true
            // A null or empty history adds nothing, and the birth details below are still sent.
            if (chatResponse != null && !chatResponse.data.isEmpty()) {
                for (data in chatResponse.data) {
                    // History rows get an empty third field and 1 as their time, and user_type is
                    // passed twice.
                    messageList.add(MessageData(
                        data.message, data.room_id.toString(), "",
                         data.user_type,data.user_type,1L,data.created))
                }
                adapter.notifyDataSetChanged()


            }
            // Send the user's birth details as the first message
            val map = mapOf(
                "body" to "Name: ${UserInfo.name} ${UserInfo.lastName}<br> Date of Birth: ${UserInfo.dob}<br> Time of Birth: ${UserInfo.tob}<br> Place of Birth: ${UserInfo.pCity}",
                "room_id" to room_id,
                "user" to UserInfo.userId,
                "user_type" to "user",
                "recipient" to astroID,
                "time_user" to Date().getTime(),
                "first_message" to true
            )
            // Marked with first_message true, and sent whether or not any history existed.
            mSocket.emit("new_message", JSONObject(map))

        }

        // Load the chat history for this room

        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            viewModel.getHistory(
                room_id.toString()
            )
        } else {
            Toast.makeText(requireContext(), "No internet connection.", Toast.LENGTH_SHORT)
                .show()
        }

        // To hide previous timer
        stopTimer()
        // Both times set means the timer was paused, and the label shows the paused state as if
        // resumed now. finalTime equals the time counted before the pause. For example, 180000 ms
        // counted with a 10-minute allowance gives 600000 − 180000 = 420000 ms, shown as 07:00.
        if (timerHelper.startTime() != null && timerHelper.stopTime() != null) {

            val finalTime = Date().time - calcRestartTime().time
            Log.e("Timer", "hello $finalTime")
            val countDownTime =
                if (chatMinutesTime > 0) (chatMinutesTime * 60 * 1000) - finalTime else finalTime
            Log.e(
                "chatProcess",
                "finalTime time $finalTime chatMinutesTime>> ${chatMinutesTime * 60 * 1000}  finalTime$countDownTime"
            )

            timerBtn!!.text = timeStringFromLong(countDownTime, finalTime)

        }
        // The first tick comes after 1 ms, then one every second, updating the label while the
        // timer is counting. The task ends with this view (onDestroyView).
        timer.scheduleAtFixedRate(TimeTask().also { timeTask = it }, 1, 1000)
        return binding.root


    }

    /**
     * Clears both stored times and the counting flag, so a later startStopAction begins a fresh
     * session. With 0 passed, the label reads 00:00 and no balance check fires.
     */
    private fun resetAction() {
        timerHelper.setStopTime(null)
        timerHelper.setStartTime(null)
        stopTimer()
        timerBtn!!.text = timeStringFromLong(0, 0)

    }


    private fun stopTimer() {
        timerHelper.setTimerCounting(false)

    }

    private fun startTimer() {
        timerHelper.setTimerCounting(true)

    }

    /**
     * Pausing records now as the stop time. Resuming after a pause moves the start time through
     * calcRestartTime, so the elapsed time continues from where it stopped. Starting with no stop
     * time begins at now. In both cases the start time is set before counting turns on.
     */
    private fun startStopAction() {
        if (timerHelper.timerCounting()) {
            timerHelper.setStopTime(Date())
            stopTimer()

        } else {
            if (timerHelper.stopTime() != null) {
                timerHelper.setStartTime(calcRestartTime())
                timerHelper.setStopTime(null)

            } else {
                timerHelper.setStartTime(Date())

            }

            startTimer()

        }

    }

    /**
     * Both stored times must be set. diff is minus the counted time, so the new start sits that
     * far before now. For example, start 0, stop 180000 and now 600000 give a new start of 420000,
     * so now − start reads 180000 again.
     */
    private fun calcRestartTime(): Date {
        val diff = timerHelper.startTime()!!.time - timerHelper.stopTime()!!.time
        return Date(System.currentTimeMillis() + diff)
    }


    /**
     * countDownTimeMS drives the label and counterTimeMS, the elapsed time, drives billing. With
     * ticks a second apart, s equals 56 on about one tick per minute. Hours wrap at 24 and minutes
     * at 60. For example, 475000 ms gives 0 h, 7 min, 55 s, returned as 07:55.
     */
    private fun timeStringFromLong(countDownTimeMS: Long, counterTimeMS: Long): String {
        val seconds = (countDownTimeMS / 1000 % 60).toInt()
        val minutes = (countDownTimeMS / (1000 * 60) % 60).toInt()
        val hours = (countDownTimeMS / (1000 * 60 * 60) % 24).toInt()
        val s = (counterTimeMS / (1000) % 60).toInt()


        val formattedTime =
            String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
        Log.d("Timer", formattedTime)
        // Check the balance once per elapsed minute
        if (s == 56) {
            pMintues++
            val formattedTime =
                String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
            Log.d("Api Hit", "$formattedTime $pMintues")
            Log.d(
                "checkLastBalCall",
                "timeStringFromLong time $countDownTimeMS minutes $minutes seconds $s finalTime $pMintues"
            )

            // Sends the running total of minutes, not 1, with bulkUpdate false.
            checkLastBal(pMintues.toString(),false)
        }

        return makeTimeString(hours.toLong(), minutes.toLong(), seconds.toLong())
    }

    /**
     * Hours appear only when above zero: (1, 2, 5) gives 01:02:05, while (0, 2, 5) gives 02:05.
     */
    private fun makeTimeString(hours: Long, minutes: Long, seconds: Long): String {
        return if (hours > 0) String.format("%02d:%02d:%02d", hours, minutes, seconds)
        else String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Listeners are registered before connect, so the connect event is handled. A URL that cannot
     * be parsed fails here as a RuntimeException.
     */
    private fun initSocketIO() {

        mUsername = "Astrologer"
        try {
            val socketBaseUrl: String = StringUtils().socketBaseUrl
            mSocket = IO.socket(socketBaseUrl)
        } catch (e: URISyntaxException) {
            throw RuntimeException(e)
        }
        mSocket.on(Socket.EVENT_CONNECT, onConnect)
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect)
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError)
        mSocket.on("new_message", onNewMessage);
        mSocket.on("render_message", onRenderMsg);
        mSocket.on("end_chat", onEndChat);


        mSocket.connect()
    }

    /**
     * Disconnects and removes the same listener instances that initSocketIO registered. It is
     * called from both onDestroy and onDetach.
     */
    private fun disconnectIO() {
        mSocket.disconnect()
        mSocket.off(Socket.EVENT_CONNECT, onConnect)
        mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect)
        mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError)
        mSocket.off("new_message", onNewMessage)
        mSocket.off("render_message", onRenderMsg)
        mSocket.off("end_chat", onEndChat)

    }

    /**
     * Reads the arguments before the socket opens, so room_id is set when events arrive. It runs
     * before onCreateView, so mSocket exists when the view's listeners emit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            astroID = it.getInt(ARG_ASTRO_ID)
            room_id = it.getInt("room")
            chatMinutesTime = it.getInt("chatMinutesTime")
        }
        initSocketIO()

        // Tied to this fragment's lifecycle. A back press shows the same confirmation as the exit
        // button instead of leaving.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val alertDialogBuilder =
                        AlertDialog.Builder(activity).setMessage("want to exit from chat?")
                    alertDialogBuilder.setPositiveButton(
                        "Yes! Sure",
                        { dialogInterface, i ->
                            dialogInterface.dismiss()

                            // Show the rating dialog, which ends the chat
                            showDialog()

                        })
                        .setNegativeButton("No", { dialogInterface, i ->
                            dialogInterface.dismiss()
                        })
                        .create().show()
                }

            }
        )
    }

    /**
     * endChat runs first, so the chat is already ended and the timer reset while the user rates.
     * The dialog cannot be cancelled. Submit, which needs a rating above zero, and skip both lead
     * to finishChatProcess.
     */
    fun showDialog() {
        endChat()
        val feedbackText: TextInputLayout
        val feedbackRateSubmit: Button
        val feedbackRateSkip: Button
        val feedbackRatingBar: RatingBar
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)

        dialog.setContentView(R.layout.rating_dialog)
        val window = dialog.window
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        feedbackRatingBar = dialog.findViewById(R.id.ratingBar)
        feedbackText = dialog.findViewById(R.id.feedback_text)
        feedbackRateSubmit = dialog.findViewById(R.id.rating_submit)
        feedbackRateSkip = dialog.findViewById(R.id.rating_skip)

        feedbackRateSubmit.setOnClickListener {
            if (feedbackRatingBar.rating > 0) {
                dialog.dismiss()
                val rate: String = feedbackRatingBar.rating.toString()
                val text: String = feedbackText.editText?.getText().toString()
                submitRating(rate, text)


            } else {
                Toast.makeText(requireContext(), "please select rating", Toast.LENGTH_SHORT)
                    .show()
            }
        }
        feedbackRateSkip.setOnClickListener {
            dialog.dismiss()

            finishChatProcess()
        }

        dialog.show()
    }

    /**
     * Stops this view's TimeTask so it no longer writes to the label of a destroyed view. The
     * timer itself keeps running until onDestroy.
     */
    override fun onDestroyView() {
        timeTask?.cancel()
        super.onDestroyView()
    }

    /**
     * Closes the socket, ends the timer thread and stops network callbacks. A cancelled Timer
     * takes no further tasks.
     */
    override fun onDestroy() {
        print("onDestroy")
        disconnectIO()
        timer.cancel()
        networkMonitor?.unregister()
        super.onDestroy()

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With the same owner and class, this returns the ChatViewModel already created in
        // onCreateView, so no factory is passed here.
        viewModel = ViewModelProvider(this).get(ChatViewModel::class.java)
    }

    /**
     * Runs on the IO dispatcher, where an IOException becomes null. The result then moves to the
     * main thread before navigating.
     */
    private fun submitRating(rate: String, text: String) {
        var network = RetrofitHelper.getInstance().create(AstroApi::class.java)
        CoroutineScope(Dispatchers.IO).launch {
            val result = try { network.submitRating(UserInfo.token, room_id.toString(), rate, text) } catch (e: IOException) { null }

            withContext(Dispatchers.Main) {
                // Both outcomes leave the chat, so a failed rating call, or no answer at all, does
                // not keep the user here.
                if (result?.isSuccessful == true) {
                    finishChatProcess()
                } else {
                    finishChatProcess()
                }
            }
        }
    }

    /**
     * CLEAR_TOP finishes the activities above an existing HomeActivity in the task, instead of
     * stacking a new one over the chat.
     */
    internal fun finishChatProcess() {
        val intent = Intent(activity, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * time is a minute count as text. bulkUpdate is true for catch-up after a pause or an outage,
     * and false for the per-minute tick. Offline, nothing is sent; the skip is counted instead.
     */
    private fun checkLastBal(time: String,bulkUpdate: Boolean) {

        if (isInternetConnected) {
            var network = RetrofitHelper.getInstance().create(AstroApi::class.java)
            Log.d("checkLastBal Api Hit Request", "$time bulkUpdate $bulkUpdate")

            CoroutineScope(Dispatchers.IO).launch {
                val result = try {
                    network.checkNextMinBalance(room_id.toString(), time,bulkUpdate,  UserInfo.token)
                } catch (e: IOException) { null }
                withContext(Dispatchers.Main) {
                    if (result != null && isAdded) {
                        // A failed or bodyless response, no answer, or an answer after the screen
                        // was left changes nothing. A body whose status is other than 1 ends the
                        // chat through the rating dialog.
                        if (result.isSuccessful && result.body() != null) {
                            val balanceCheck = result.body()
                            Log.d(
                                "checkLastBal Api Hit",
                                "${balanceCheck?.message} ${balanceCheck?.status} ${balanceCheck?.data}"
                            )

                            if (balanceCheck != null) {
                                // Not enough balance for the next minute: end the chat
                                if (balanceCheck.status != 1) {
                                    showDialog()
                                }
                            } else {
                                // Handle the case where balanceCheck is null
                                showDialog()
                            }

                        }
                    }
                }
            }
        }else{
            skippedBalanceChecks++
        }


    }

    /**
     * The server call runs in the background, and nothing waits for its answer. The timer reset
     * and the end_chat emit happen at once.
     */
    private fun endChat() {
        val api = RetrofitHelper.getInstance().create(AstroApi::class.java)
        val apiScope = CoroutineScope(Dispatchers.IO)
        apiScope.launch {
            val result = try {
                api.endChat(
                    UserInfo.token,
                    room_id.toString(),
                )
            } catch (e: IOException) { null }
            withContext(Dispatchers.Main) {
                result?.let {
                    if (it.isSuccessful) {
                        val answer = it.body()
                    }
                }
            }
        }
        resetAction()
        val map = mapOf("room_id" to room_id)
        Log.d("End Chat", map.toString())
        mSocket.emit("end_chat", JSONObject(map))
    }

    override fun onDetach() {
        print("onDetach")
        disconnectIO()
        super.onDetach()
    }


    companion object {

        const val ARG_ASTRO_ID = "astro-id"

        /**
         * The keys must match the getInt calls in onCreate.
         */
        @JvmStatic
        fun newInstance(astroID: Int, room_id: Int, uch: Int, chatMinutes: Int) =
            ChatFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_ASTRO_ID, astroID)
                    putInt("room", room_id)
                    putInt("uch", uch)
                    putInt("chatMinutesTime", chatMinutes)

                }
            }
    }

    /**
     * Runs on the timer thread once a second. It computes the elapsed time from the stored start
     * and, when an allowance is set, the remaining time: 10 minutes with 125000 ms elapsed gives
     * 475000, shown as 07:55. The label update, and any balance check it triggers, runs on the UI
     * thread. Once the fragment is detached, activity is null and nothing is posted.
     */
    private inner class TimeTask : TimerTask() {
        override fun run() {
            if (timerHelper.timerCounting()) {
                val finalTime = Date().time - timerHelper.startTime()!!.time

                val countDownTime =
                    if (chatMinutesTime > 0) (chatMinutesTime * 60 * 1000) - finalTime else finalTime
                Log.e(
                    "chatProcess",
                    "finalTime time $finalTime chatMinutesTime>> ${chatMinutesTime * 60 * 1000}  countDownTime$countDownTime"
                )
                activity?.runOnUiThread { timerBtn!!.text = timeStringFromLong(countDownTime, finalTime) }

            }

        }

    }
}
