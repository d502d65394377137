/*
 * Shows the app settings. It hosts a PreferenceFragmentCompat built from root_preferences and
 * offers two buttons that open the terms and privacy pages in a browser or other viewer. Up
 * navigation behaves like Back.
 */
package com.dordarex.castro.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import com.dordarex.castro.R
import com.dordarex.castro.databinding.SettingsActivityBinding

class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: SettingsActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation, the fragment manager restores the existing fragment. Adding it only on
        // first creation keeps that restored instance and its state.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settings, SettingsFragment())
                .commit()
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The same addresses the sign-up screen links to.
        binding.tncAccount.setOnClickListener {
            // ACTION_VIEW lets the system pick an app that can show the page.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/terms")))
        }
        binding.policyAccount.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy")))
        }
    }

    /**
     * Returning true marks the Up event as handled after Back closes the screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * The preference screen is defined entirely by the XML resource.
     */
    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey)
        }
    }
}
