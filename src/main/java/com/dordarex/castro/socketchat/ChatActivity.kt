/*
 * Hosts a single ChatFragment. The four integer extras are passed to ChatFragment.newInstance, and
 * the name extra sets the action bar title.
 */
package com.dordarex.castro.socketchat

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dordarex.castro.R
import com.dordarex.castro.socketchat.ui.ChatFragment

/**
 * Hosts the chat of one room, with the extras ChatIntakeActivity puts: id (consultant), room, uch,
 * chatMinutesTime and name.
 */
class ChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_activity)
        supportActionBar?.title = intent.getStringExtra("name")
        // On recreation, the restored fragment is kept instead of a second one being created.
        if (savedInstanceState == null) {
            // Missing integer extras arrive as 0. commitNow attaches the fragment before onCreate
            // returns.
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container,
                    ChatFragment.newInstance(
                        intent.getIntExtra("id", 0),
                        intent.getIntExtra("room", 0),
                        intent.getIntExtra("uch", 0),
                        intent.getIntExtra("chatMinutesTime", 0)
                    )
                )
                .commitNow()
        }
    }
}
