/*
 * Shows a help screen whose toolbar back arrow acts like the back key and whose floating button
 * asks an email app to compose a message to support, with a short toast shown instead when no app
 * can take it.
 */
package com.dordarex.castro.support

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.dordarex.castro.R
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

class HelpandSupportActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_support)

        val toolbar : Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("Help and Support")
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The arrow calls onBackPressed, so tapping it closes this screen just as the system back
        // key would.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }


        val fb_addnew_ticket : ExtendedFloatingActionButton = findViewById(R.id.fb_addnew_ticket)
        fb_addnew_ticket.setOnClickListener{
            sendMail()
        }

    }


    /**
     * Public, but within this activity only the floating button's click listener calls it.
     */
    fun sendMail() {
        // ACTION_SENDTO with a mailto URI lets only email apps handle the intent; without one the
        // user is told so.
        try {
            startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@helpdesk.example")))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No email app found", Toast.LENGTH_SHORT).show()
        }

    }


}
