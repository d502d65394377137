/*
 * Shows the astrologers a user consulted before, one row each with name, category, photo and a
 * status dot. A row tap opens AstrologerDetailsActivity with that row's fields as extras, and the
 * row's chat button opens ChatIntakeActivity only when the astrologer may take a chat. The
 * busyChat, busyCall and connected lists hold astrologer ids as strings, so each check converts
 * item.id with toString() before looking it up. The busy lists take precedence over online_status
 * when the status dot is chosen.
 */
package com.dordarex.castro.home

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.dordarex.castro.R
import com.dordarex.castro.astrologers.data.PreviousAstroListData
import com.dordarex.castro.astrologers.ui.astrologerslist.AstrologerDetailsActivity
import com.dordarex.castro.chatintake.ChatIntakeActivity
import com.dordarex.castro.databinding.HomePreviousConsultRowBinding
import com.dordarex.castro.utils.StringUtils
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

/**
 * [RecyclerView.Adapter] that displays previously consulted astrologers.
 */
class PreviousConsultantsRecyclerViewAdapter(
    private val values: List<PreviousAstroListData>,
    private val context: Context?,
    private val busyChat: List<String>?,
    private val busyCall: List<String>?,
    private val connected: List<String>?
) :
    RecyclerView.Adapter<PreviousConsultantsRecyclerViewAdapter.ViewHolder>() {

    /**
     * The row click listener is set once per holder, not on every bind. It reads values at click
     * time using the holder's current adapter position, so a recycled holder opens whichever item
     * it shows now.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            HomePreviousConsultRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ).listen { position, type ->
            val item = values[position]
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity. Here rating is always 1, and lang, callresult and chatresult are empty
            // strings.
            var i = Intent(context, AstrologerDetailsActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            i.putExtra("email", item.email)
            i.putExtra("name", item.name)
            i.putExtra("id", item.id)
            i.putExtra("status", item.status)
            i.putExtra("rating", 1)
            i.putExtra("online_status", item.online_status)
            i.putExtra("cat", item.categoryName)
            i.putExtra("lang", "")
            i.putExtra("image", item.photo)
            i.putExtra("callresult", "")
            i.putExtra("chatresult", "")
            // If context is null, the safe call skips the launch and the tap does nothing.
            context?.startActivity(i)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.nameView.text = item.name
        // This handler is set on every bind and replaces the previous one, so it always captures
        // the item the row is showing now.
        holder.preChatView.setOnClickListener {
            // Chat is offered only when the id is in connected and online_status is exactly "chat"
            // or "all". This check is case-sensitive, so "Chat" is refused here even though it
            // lights the online dot below. connected and online_status must be non-null when the
            // button is tapped.
            if (connected!!.contains(item.id.toString()) && (item.online_status!! == "chat" || item.online_status == "all")) {
                val i = Intent(context, ChatIntakeActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                i.putExtra("email", item.email)
                i.putExtra("name", item.name)
                i.putExtra("id", item.id)
                i.putExtra("status", item.status)
                // The intake screen receives an empty online_status and no image or rating extras.
                i.putExtra("online_status", "")
                i.putExtra("cat", item.categoryName)
                i.putExtra("lang", "")
                context?.startActivity(i)
            } else {
                Toast.makeText(context, "Agent is offline or busy", Toast.LENGTH_SHORT).show()
            }
        }
        // The photo URL is imageBaseUrl joined directly to item.photo, and the logo shows while
        // loading and when loading fails.
        Picasso.get().load(StringUtils().imageBaseUrl + item.photo)
            .placeholder(R.drawable.logo)
            .error(R.drawable.logo)
            .into(holder.astrologer_image)
        // A busy astrologer gets the busy drawable whatever online_status says. Both busy lists
        // must be non-null here.
        if (busyCall!!.contains(item.id.toString()) || busyChat!!.contains(item.id.toString())) {
            holder.onlineOfflineStatus.setBackgroundDrawable(context!!.getDrawable(R.drawable.busy_rounded))
            holder.occUtView.text = item.categoryName
        } else {
            // Status matching is a lowercase substring test, so "Call" becomes "call" and lights
            // the online dot. Every branch sets the same category text.
            val status = item.online_status!!.lowercase(Locale.ROOT)
            val callStatus = status.contains("call")
            val chatStatus = status.contains("chat")
            if (callStatus || chatStatus) {
                holder.onlineOfflineStatus.setBackgroundDrawable(context!!.getDrawable(R.drawable.online_rounded))
                holder.occUtView.text = item.categoryName
            } else {
                holder.onlineOfflineStatus.setBackgroundDrawable(context!!.getDrawable(R.drawable.offline_rounded))
                holder.occUtView.text = item.categoryName
            }
        }
    }

    override fun getItemCount(): Int = values.size

    /**
     * Caches the row's views from the binding so binds don't look them up again.
     */
    inner class ViewHolder(binding: HomePreviousConsultRowBinding) : RecyclerView.ViewHolder(binding.root) {
        val nameView: TextView = binding.tvHomeAstName
        val occUtView: TextView = binding.tvConsultOcu
        val preChatView: TextView = binding.chatPreAst
        val onlineOfflineStatus: ImageView = binding.onlineOfflineStatus
        val astrologer_image: CircleImageView = binding.astrologerImage

        override fun toString(): String {
            return super.toString()
        }
    }

    /**
     * Installs an item click that reports adapterPosition and itemViewType at the moment of the
     * tap. It returns the same holder so it can be chained onto construction in
     * onCreateViewHolder.
     */
    fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
        itemView.setOnClickListener {
            event.invoke(adapterPosition, itemViewType)
        }
        return this

    }
}
