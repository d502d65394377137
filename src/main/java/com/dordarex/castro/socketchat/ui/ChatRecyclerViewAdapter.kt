/*
 * Binds chat messages to rows. getItemViewType chooses a type from user_type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder renders the body as HTML. The adapter keeps
 * the list it was given and reads it on every bind, so the caller must notify the adapter after
 * changing that list.
 */
package com.dordarex.castro.socketchat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.R
import com.dordarex.castro.socketchat.ui.data.MessageData

/**
 * Chat rows: the user's own messages (user_type "user") in chat_item_row, the consultant's in
 * chat_item_row_other. The body may hold <br> line breaks.
 */
class ChatRecyclerViewAdapter(
    private val values: List<MessageData>
) : RecyclerView.Adapter<ChatRecyclerViewAdapter.ViewHolder>() {

    /**
     * The match is exact and case-sensitive. Any other value, including "User", is shown as the
     * other side's message.
     */
    override fun getItemViewType(position: Int): Int =
        if (values[position].user_type == "user") VIEW_TYPE_USER else VIEW_TYPE_OTHER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Both layouts must contain R.id.message, because ViewHolder looks up that id in either
        // one.
        val layout = if (viewType == VIEW_TYPE_USER) R.layout.chat_item_row else R.layout.chat_item_row_other
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        // Legacy mode turns <br> and other HTML tags in the body into styled text.
        holder.message.text = HtmlCompat.fromHtml(item.body, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun getItemCount(): Int = values.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val message: TextView = view.findViewById(R.id.message)
    }

    companion object {
        const val VIEW_TYPE_USER = 0
        const val VIEW_TYPE_OTHER = 1
    }
}
