/*
 * Sets up a toolbar with back navigation, a divided vertical list and swipe-to-refresh, all fed by
 * ChatListViewModel. The first load and every swipe both call getChatHistory. Each chatList
 * emission ends the refresh and replaces the adapter with a new one built over the delivered list.
 */
package com.dordarex.castro.history

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordarex.castro.R
import com.dordarex.castro.databinding.ActivityCallChatHistoryBinding
import com.dordarex.castro.history.adaptor.ChatListRecyclerViewAdapter
import com.dordarex.castro.history.model.ChatListViewModel

/**
 * Lists the user's past chat and call sessions; a row opens its transcript.
 */
class CallChatHistory : AppCompatActivity() {

    private lateinit var binding: ActivityCallChatHistoryBinding
    private lateinit var chatListViewModel: ChatListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCallChatHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Chat/Call History"
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val recyclerView = binding.rvTransHistory
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        chatListViewModel = ViewModelProvider(this).get(ChatListViewModel::class.java)
        binding.swipeRefreshLayout.setOnRefreshListener { chatListViewModel.getChatHistory() }

        chatListViewModel.chatList.observe(this) {
            // Cleared before the list is shown, so a swipe spinner stops on any result, including
            // an empty one.
            binding.swipeRefreshLayout.isRefreshing = false
            binding.noItemFoundTv.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            recyclerView.adapter = ChatListRecyclerViewAdapter(it, this)
        }
        chatListViewModel.loading.observe(this) {
            // The centre bar stays hidden during a swipe refresh so that only one indicator shows
            // at a time; a load started by the initial call does show it.
            binding.pbTransHistory.visibility =
                if (it && !binding.swipeRefreshLayout.isRefreshing) View.VISIBLE else View.GONE
        }

        chatListViewModel.getChatHistory()
    }
}
