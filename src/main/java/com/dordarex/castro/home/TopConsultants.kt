/*
 * Hosts TopAstrologerListFragment below a toolbar titled "Top Consultants", whose up arrow calls
 * onBackPressed.
 */
package com.dordarex.castro.home

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.dordarex.castro.R
import com.dordarex.castro.astrologers.ui.astrologerslist.TopAstrologerListFragment

class TopConsultants : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_consulants)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

// Get a support ActionBar corresponding to this toolbar
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Top Consultants"
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores it, so it isn't added twice. commitNow applies the change synchronously.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.top_container,
                    TopAstrologerListFragment.newInstance(1)
                )
                .commitNow()
        }
    }
}
