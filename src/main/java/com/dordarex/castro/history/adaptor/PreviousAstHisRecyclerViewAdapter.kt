/*
 * Shows a list of previously consulted astrologers, binding each PreviousAstroListData row to a
 * name, category, photo and a chat button whose look and enabled state depend on busy and online
 * status. onCreateViewHolder attaches a row click through listen that opens
 * AstrologerDetailsActivity with the tapped item's fields as extras, while onBindViewHolder fills
 * the row and wires the chat button. For a logged-in user the chat button first stores a partial
 * AstroListData in the shared viewModel and then requests availability for that id; otherwise it
 * opens LoginActivity.
 */
package com.dordarex.castro.history.adaptor

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.R
import com.dordarex.castro.astrologers.data.AstroListData
import com.dordarex.castro.astrologers.data.PreviousAstroListData
import com.dordarex.castro.astrologers.ui.astrologerslist.AstrologerDetailsActivity
import com.dordarex.castro.astrologers.ui.astrologerslist.AstrologersListViewModel
import com.dordarex.castro.databinding.HomePreviousConsultRowFullBinding
import com.dordarex.castro.login.LoginActivity
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.utils.StringUtils
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

/**
 * busyChat and busyCall hold astrologer ids as strings and are matched against item.id.toString()
 * during binding.
 */
class PreviousAstHisRecyclerViewAdapter(
    private val values: List<PreviousAstroListData>,
    private val context: Context?,
    private val viewModel: AstrologersListViewModel?,
    private val busyChat: List<String>?,
    private val busyCall: List<String>?) :
    RecyclerView.Adapter<PreviousAstHisRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(HomePreviousConsultRowFullBinding.inflate(LayoutInflater.from(parent.context), parent, false)).listen { pos, type ->
            val item = values[pos]
            val intent = Intent(context, AstrologerDetailsActivity::class.java)
            // NEW_TASK lets startActivity work when context is not an Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("email", item.email)
            intent.putExtra("name", item.name)
            intent.putExtra("id", item.id)
            intent.putExtra("status", item.status)
            // rating, lang, type, callresult and chatresult are sent as fixed values rather than
            // taken from the item.
            intent.putExtra("rating", 1)
            intent.putExtra("online_status", item.online_status)
            intent.putExtra("cat", item.categoryName)
            intent.putExtra("lang", "")
            intent.putExtra("image", item.photo)
            intent.putExtra("type", 0)
            intent.putExtra("callresult", "")
            intent.putExtra("chatresult", "")
            // If context is null, the ?. call skips starting the activity.
            context?.startActivity(intent)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.nameView.text = item.name

        // The URL is imageBaseUrl with item.photo appended; the logo is shown while loading and
        // again if the load fails.
        Picasso.get()
            .load(StringUtils().imageBaseUrl+item.photo)
            .placeholder(R.drawable.logo)
            .error(R.drawable.logo)
            .into(holder.astrologer_image)
        holder.preChatView.setOnClickListener {
            if (UserInfo.isLogin == 1) {
                // Only id, name and email come from the item; every other argument is null except
                // the tenth, which is 0.
                viewModel?.astroData = AstroListData(
                    item.id, item.name, item.email, null,
                    null, null, null,
                    null, null, 0,
                    null, null, null,
                    null, null, null
                )
                // Runs after astroData is set so the availability result can be paired with this
                // astrologer.
                viewModel?.getAstroAvailabilityForData(item.id)
            } else {
                val intent = Intent(context, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            }
        }

        // A match in either busy list takes priority over online status. A busy astrologer gets
        // the busy style and a disabled button even when online_status mentions chat. Each of the
        // three branches sets the button background, text color, enabled state, status icon and
        // category text, so a recycled holder never keeps the previous row's look.
        if (busyCall!!.contains(item.id.toString()) || busyChat!!.contains(item.id.toString())) {
            holder.preChatView.background = context!!.getDrawable(R.drawable.button_busy_rounded)
            holder.preChatView.setTextColor(context.resources.getColor(R.color.debit_color))
            holder.onlineOfflineStatus.background = context.getDrawable(R.drawable.busy_rounded)
            holder.preChatView.isEnabled = false
            holder.occUtView.text = item.categoryName
        } else {
            // online_status is lowercased and null is treated as empty. For example, "Chat,Call"
            // enables the button, while null or "offline" falls through to the offline branch.
            if ((item.online_status?.lowercase(Locale.ROOT) ?: "").contains("chat")) {
                holder.preChatView.background = context!!.getDrawable(R.drawable.button_online_rounded)
                holder.preChatView.isEnabled = true
                holder.preChatView.setTextColor(context.resources.getColor(R.color.credit_color))
                holder.onlineOfflineStatus.background = context.getDrawable(R.drawable.online_rounded)
                holder.occUtView.text = item.categoryName
            } else {
                holder.preChatView.isEnabled = false
                holder.preChatView.background = context!!.getDrawable(R.drawable.button_offline_rounded)
                holder.preChatView.setTextColor(context.resources.getColor(com.google.android.libraries.places.R.color.quantum_grey))
                holder.onlineOfflineStatus.background = context.getDrawable(R.drawable.offline_rounded)
                holder.occUtView.text = item.categoryName
            }
        }
    }

    override fun getItemCount(): Int = values.size

    // Forwards item clicks to event with the adapter position and view type.
    fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
        itemView.setOnClickListener {
            event.invoke(adapterPosition, itemViewType)
        }
        return this
    }

    /**
     * Holds the row's views taken once from the binding, so onBindViewHolder reads fields instead
     * of looking views up.
     */
    inner class ViewHolder(binding: HomePreviousConsultRowFullBinding) : RecyclerView.ViewHolder(binding.root) {
        val nameView: TextView = binding.tvHomeAstName
        val occUtView: TextView = binding.tvConsultOcu
        val preChatView: TextView = binding.chatPreAst
        val onlineOfflineStatus: ImageView = binding.onlineOfflineStatus
        val astrologer_image: CircleImageView = binding.astrologerImage
    }
}
