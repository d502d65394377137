/*
 * Lists testimonials passed in the launching Intent as a parcelable array under "data", reusing
 * the call/chat history layout. No view model or network call is involved. The adapter is attached
 * to the RecyclerView only when that extra is present and non-empty.
 */
package com.dordarex.castro.history

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dordarex.castro.R
import com.dordarex.castro.history.adaptor.TestimonialListRecyclerViewAdapter
import com.dordarex.castro.home.data.TestimonialMainData

class TestimonialHistory : AppCompatActivity() {

    lateinit var testimonialAdapter: TestimonialListRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_chat_history)


        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Testimonial"
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val recyclerView = findViewById<RecyclerView>(R.id.rv_trans_history)
        val tvNoItemFound: TextView = findViewById(R.id.no_item_found_tv)
        val progressBar = findViewById<ProgressBar?>(R.id.pb_trans_history)

        // Nothing makes this text visible again, so a missing or empty list leaves the screen
        // blank.
        tvNoItemFound.visibility = View.GONE
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Starts as an empty adapter so the lateinit field is set even without data; this one is
        // never attached to the RecyclerView.
        testimonialAdapter = TestimonialListRecyclerViewAdapter(
            ArrayList()
        )

        // Returns null when the Intent has no "data" extra, which the check below handles.
        val data = intent.getParcelableArrayListExtra<TestimonialMainData>("data")

        if (data != null) {
            if (data.isNotEmpty()) {

                testimonialAdapter = TestimonialListRecyclerViewAdapter(
                    data
                )
                recyclerView.adapter = testimonialAdapter
            }
        }

    }
}
