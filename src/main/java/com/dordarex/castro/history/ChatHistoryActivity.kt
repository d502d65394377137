/*
 * Loads the stored messages of one chat room through ChatViewModel and lists them with the chat
 * adapter. The initial call and every swipe refresh request the same room id, and each chatHistory
 * emission replaces the whole list.
 */
package com.dordarex.castro.history

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordarex.castro.databinding.ActivityChatHistoryBinding
import com.dordarex.castro.socketchat.ui.ChatRecyclerViewAdapter
import com.dordarex.castro.socketchat.ui.ChatViewModel
import com.dordarex.castro.socketchat.ui.ChatViewModelFactory
import com.dordarex.castro.socketchat.ui.data.MessageData

/**
 * Shows the messages of one past chat room, read from the "room_id" extra.
 */
class ChatHistoryActivity : AppCompatActivity() {

    private lateinit var binding: ActivityChatHistoryBinding
    private lateinit var viewModel: ChatViewModel
    private val messageList = mutableListOf<MessageData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChatHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = "Chat History"

        // A missing extra becomes an empty room id, which is still sent to getHistory.
        val roomId = intent.getStringExtra("room_id") ?: ""
        val adapter = ChatRecyclerViewAdapter(messageList)
        binding.messages.layoutManager = LinearLayoutManager(this)
        binding.messages.adapter = adapter

        viewModel = ViewModelProvider(this, ChatViewModelFactory()).get(ChatViewModel::class.java)
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.getHistory(roomId) }

        viewModel.chatHistory.observe(this) { chatResponse ->
            binding.swipeRefreshLayout.isRefreshing = false
            // The adapter holds messageList itself, so clearing and refilling it in place and then
            // calling notifyDataSetChanged redraws without a new adapter. A null response leaves
            // the list empty.
            messageList.clear()
            if (chatResponse != null) {
                for (data in chatResponse.data) {
                    // Each server row is mapped into MessageData with user_type in two positions
                    // and fixed values in the others.
                    messageList.add(MessageData(
                        data.message, data.room_id.toString(), "",
                        data.user_type, data.user_type, 1L, data.created))
                }
            }
            adapter.notifyDataSetChanged()
        }
        viewModel.loading.observe(this) {
            binding.chatProgress.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.getHistory(roomId)
    }
}
