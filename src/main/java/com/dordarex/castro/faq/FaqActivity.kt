/*
 * Shows a progress bar while FaqViewModel loads, then an expandable list of questions with their
 * answers. Observers for loading and faqList are registered first, and getFaq then starts the
 * request. Every faqList emission builds a fresh adapter from scratch.
 */
package com.dordarex.castro.faq

import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.SimpleExpandableListAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.dordarex.castro.R

/**
 * Questions from the server as groups; tapping one shows its answer.
 */
class FaqActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        supportActionBar?.title = "FAQ"

        val listView = findViewById<ExpandableListView>(R.id.expandableListViewSample)
        val progressBar = findViewById<ProgressBar>(R.id.f_loading)
        val noItemFound = findViewById<TextView>(R.id.no_item_found_tv)
        val viewModel = ViewModelProvider(this).get(FaqViewModel::class.java)

        // Driven by the view model: true when a request starts, false when it ends or throws.
        viewModel.loading.observe(this) {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.faqList.observe(this) { faqs ->
            noItemFound.visibility = if (faqs.isEmpty()) View.VISIBLE else View.GONE
            // Each FAQ becomes one group keyed "q" with exactly one child keyed "a". The keys must
            // match the from arrays, and the two lists are mapped from the same faqs, so group i
            // always pairs with answer i.
            listView.setAdapter(
                SimpleExpandableListAdapter(
                    this,
                    faqs.map { mapOf("q" to it.question) },
                    R.layout.expand_title,
                    arrayOf("q"),
                    intArrayOf(R.id.listTitle),
                    faqs.map { listOf(mapOf("a" to it.answer)) },
                    R.layout.expand_layout_desc,
                    arrayOf("a"),
                    intArrayOf(R.id.expandedListItem)
                )
            )
        }
        viewModel.getFaq()
    }
}
