/*
 * Shows the top astrologers, one row each with name, photo and a status dot. A row tap opens
 * AstrologerDetailsActivity with the item's rating, language, subcategory and image as extras.
 * Unlike the previous-consultants list, these rows have no chat button. The status dot is chosen
 * first from the busyCall and busyChat id lists and otherwise from onlineStatus. The id lists hold
 * strings, so item.id is converted with toString() for each lookup.
 */
package com.dordarex.castro.home

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dordarex.castro.R
import com.dordarex.castro.astrologers.data.AstroListData
import com.dordarex.castro.astrologers.ui.astrologerslist.AstrologerDetailsActivity
import com.dordarex.castro.databinding.HomeTopConsultRowBinding
import com.dordarex.castro.utils.StringUtils
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

/**
 * [RecyclerView.Adapter] that displays the top astrologers.
 */
class TopConsultantsRecyclerViewAdapter(
    private val values: List<AstroListData>,
    private val context: Context?,
    private val busyChat: List<String>?,
    private val busyCall: List<String>?,
    private val connected: List<String>?
) :
    RecyclerView.Adapter<TopConsultantsRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            HomeTopConsultRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ).listen { position, type ->
            val item = values[position]
            // NEW_TASK allows the launch from a non-Activity context. REORDER_TO_FRONT brings an
            // existing AstrologerDetailsActivity in the task to the front instead of stacking a
            // second one.
            var i = Intent(context, AstrologerDetailsActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            i.putExtra("email", item.email)
            i.putExtra("name", item.name)
            i.putExtra("id", item.id)
            i.putExtra("status", item.status)
            // Unlike the previous-consultants list, the real rating count, language and
            // subcategory are sent, while callresult and chatresult are empty strings.
            i.putExtra("rating", item.countRating)
            i.putExtra("online_status", item.onlineStatus)
            i.putExtra("cat", item.subcategoryName)
            i.putExtra("lang", item.languageName)
            i.putExtra("image", item.image)
            i.putExtra("callresult", "")
            i.putExtra("chatresult", "")
            // If context is null, nothing is launched.
            context?.startActivity(i)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.nameView.text = item.name

        // Busy in either list wins over onlineStatus. Both lists and context must be non-null when
        // a row binds.
        if (busyCall!!.contains(item.id.toString()) || busyChat!!.contains(item.id.toString())) {
            holder.onlineOfflineStatus.setBackgroundDrawable(context!!.getDrawable(R.drawable.busy_rounded))
        } else {
            // A null onlineStatus becomes an empty string, which contains neither word and gives
            // the offline dot. For example, "Chat" lowercases to "chat" and gives the online dot.
            val status = item.onlineStatus?.lowercase(Locale.ROOT) ?: ""
            val callStatus = status.contains("call")
            val chatStatus = status.contains("chat")
            if (callStatus || chatStatus) {
                holder.onlineOfflineStatus.setBackgroundDrawable(context!!.getDrawable(R.drawable.online_rounded))
            } else {
                holder.onlineOfflineStatus.setBackgroundDrawable(context!!.getDrawable(R.drawable.offline_rounded))
            }
        }
        // The image URL is imageBaseUrl joined to item.image, and the logo shows while loading and
        // when loading fails.
        Picasso.get().load(StringUtils().imageBaseUrl + item.image)
            .placeholder(R.drawable.logo)
            .error(R.drawable.logo)
            .into(holder.astrologer_image)
    }

    override fun getItemCount(): Int = values.size

    inner class ViewHolder(binding: HomeTopConsultRowBinding) : RecyclerView.ViewHolder(binding.root) {
        val nameView: TextView = binding.tvHomeAstName
        val onlineOfflineStatus: ImageView = binding.onlineOfflineStatus
        val astrologer_image: CircleImageView = binding.astrologerImage

        override fun toString(): String {
            return super.toString()
        }
    }

    /**
     * Sets a row click that passes the holder's position and view type, read at tap time, to
     * event, and returns the holder for chaining.
     */
    fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
        itemView.setOnClickListener {
            event.invoke(adapterPosition, itemViewType)
        }
        return this

    }
}
