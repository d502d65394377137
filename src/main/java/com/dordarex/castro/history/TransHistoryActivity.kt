/*
 * Shows the user's transaction history in a list, with an action-bar back arrow, a progress bar
 * and a no-items message. The CreditHistoryViewModel does the loading; this screen only reacts to
 * its two LiveData streams. creditHistroyList drives the list contents and the empty-state text,
 * while loading drives the progress bar. A pull-to-refresh gesture reruns the same
 * getCreditHistory() call. Both observers are attached before the first load is started at the end
 * of onCreate.
 */
package com.dordarex.castro.history

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dordarex.castro.R
import com.dordarex.castro.history.adaptor.CrditHistoryRecyclerViewAdapter
import com.dordarex.castro.history.model.CreditHistoryViewModel

class TransHistoryActivity : AppCompatActivity() {

    /**
     * Replaced with a new adapter for every non-empty list the observer receives, and that new
     * adapter is then set on the RecyclerView.
     */
    private var creditHistoryAdapter: CrditHistoryRecyclerViewAdapter? = null
    private lateinit var creditHistoryViewModel: CreditHistoryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_trans_history)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Transaction History"
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val recyclerView = findViewById<RecyclerView>(R.id.rv_trans_history)
        val noItemFoundTv = findViewById<TextView>(R.id.no_item_found_tv)
        val progressBar = findViewById<ProgressBar>(R.id.pb_trans_history)
        val context: Context = this
        recyclerView.layoutManager = LinearLayoutManager(context)

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The lambda reads creditHistoryViewModel only when a swipe fires, and by then it has been
        // assigned below.
        swipeRefreshLayout.setOnRefreshListener { creditHistoryViewModel.getCreditHistory() }

        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
        creditHistoryAdapter = CrditHistoryRecyclerViewAdapter(ArrayList(), context)

        creditHistoryViewModel = ViewModelProvider(this).get(CreditHistoryViewModel::class.java)

        // Each emission stops any pull-to-refresh spinner. A non-empty list is shown by building a
        // fresh adapter rather than updating the old one. An empty list only shows the no-item
        // text and leaves the current adapter as it is.
        creditHistoryViewModel.creditHistroyList.observe(this) {
            swipeRefreshLayout.isRefreshing = false

            if (it.isNotEmpty()) {
                noItemFoundTv.visibility = View.GONE
                creditHistoryAdapter = CrditHistoryRecyclerViewAdapter(it, this)
                recyclerView.adapter = creditHistoryAdapter
            } else {
                noItemFoundTv.visibility = View.VISIBLE
            }
        }

        creditHistoryViewModel.loading.observe(this) {
            // The progress bar appears only for loads not started by a swipe, because
            // SwipeRefreshLayout shows its own spinner. For example, loading=true during a swipe
            // keeps the bar hidden, and loading=false always hides it.
            if (it && !swipeRefreshLayout.isRefreshing) {
                noItemFoundTv.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.GONE
            }
        }

        // Starts the first load; its results reach the screen through the observers registered
        // above.
        creditHistoryViewModel.getCreditHistory()
    }
}
