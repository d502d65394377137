/*
 * Hosts a tabbed pager of astrologer listings for one category. The category id, the starting tab
 * and the toolbar title all come from the extras of the launching intent.
 */
package com.dordarex.castro.astrologers

import android.os.Bundle

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

import com.dordarex.castro.astrologers.ui.AstroPagerAdapter
import com.dordarex.castro.databinding.AstrologersActivityBinding

class AstrologersActivity : AppCompatActivity() {
    private lateinit var binding: AstrologersActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =AstrologersActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing "data" extra falls back to category 5.
        val categoryId = intent.getIntExtra("data", 5)
        val sectionsPagerAdapter = AstroPagerAdapter(this, supportFragmentManager, categoryId)
        val viewPager = binding.viewPager
        viewPager.adapter = sectionsPagerAdapter
        if (intent.hasExtra("page")) {
            // Applied only when "page" is present, and set after the adapter so the index points
            // at a real page.
            viewPager.currentItem = intent.getIntExtra("page", 0)
        }
        val tabs = binding.tabs
        // Builds one tab per adapter page, so it must run after the adapter is attached.
        tabs.setupWithViewPager(viewPager)
        val toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        val ab: ActionBar? = supportActionBar
        ab?.setDisplayShowHomeEnabled(true)
        ab?.title = intent.getStringExtra("name")
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

}
