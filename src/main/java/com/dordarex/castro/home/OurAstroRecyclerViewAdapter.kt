/*
 * Shows astrologers as rows on the home screen: name, photo, price with any struck-through
 * original price, services, and a busy, online or offline badge. onCreateViewHolder attaches one
 * click listener per holder through the listen extension. onBindViewHolder fills each holder from
 * values by position. A click opens the details activity with the item's fields as extras. If the
 * item's id as a string is in busyCall or busyChat, the badge shows busy, and this wins over the
 * online status text.
 */
package com.dordarex.castro.home

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.R
import com.dordarex.castro.astrologers.data.AstroListData
import com.dordarex.castro.astrologers.ui.astrologerslist.AstrologerDetailsActivity
import com.dordarex.castro.databinding.HomeAsteroRowBinding
import com.dordarex.castro.prefs.UserInfo
import com.dordarex.castro.utils.StringUtils
import com.squareup.picasso.Picasso
import java.util.Locale

/**
 * busyChat and busyCall are read with !! on every bind, so both must be non-null. context may be
 * null for clicks, since startActivity is then skipped, but a bind needs it non-null.
 */
class OurAstroRecyclerViewAdapter(
    private val values: List<AstroListData>,
    private val context: Context?,
    private val busyChat: List<String?>?,
    private val busyCall: List<String?>?,
    private val connected: List<String?>?,
) : RecyclerView.Adapter<OurAstroRecyclerViewAdapter.ViewHolder>() {
    /**
     * Keeps the row's views from the binding so that each bind reuses them.
     */
    inner class ViewHolder(binding: HomeAsteroRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val astName: TextView
        val astImage: ImageView
        val astChargers: TextView
        val astCrossCharges: TextView
        val astServices: TextView
        val onlineOfflineStatus: ImageView

        override fun toString(): String {
            return super.toString()
        }

        init {
            astName = binding.tvHomeAstName
            astImage = binding.astrologerImage
            astChargers = binding.tvHomeAstCharges
            astCrossCharges = binding.tvCrossCharges
            astServices = binding.tvHomeAstServices
            onlineOfflineStatus = binding.onlineOfflineStatus
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = HomeAsteroRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // pos is the holder's adapterPosition at click time, so the extras come from the row the
        // holder shows now, not the row it was created for.
        return ViewHolder(binding).listen { pos, i ->
            val item = values[pos]
            val intent =
                Intent(context, AstrologerDetailsActivity::class.java)
            // NEW_TASK lets the activity start from a context that is not an Activity.
            // REORDER_TO_FRONT brings a running details activity forward instead of stacking
            // another one.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            intent.putExtra("email", item.email)
            intent.putExtra("name", item.name)
            intent.putExtra("id", item.id)
            intent.putExtra("status", item.status)
            intent.putExtra("online_status", item.onlineStatus)
            // For example, skill "Vedic" with subcategory "Tarot" gives "Vedic,Tarot". An empty or
            // null skill gives "".
            intent.putExtra(
                "cat",
                if (item.primarySkillName.isNullOrEmpty()) ""
                else item.primarySkillName + "," + item.subcategoryName
            )
            intent.putExtra("lang", item.languageName)
            intent.putExtra("image", item.image)
            intent.putExtra("callresult", "")
            intent.putExtra("chatresult", "")
            context?.startActivity(intent)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.astName.text = item.name
        // If the user has not used the free offer and this item allows it, the real price is
        // struck through and 1.0 is shown as the charge.
        if (!UserInfo.isfreeused && item.freecallchatallow == 1) {
            holder.astCrossCharges.visibility = View.VISIBLE
            // The strike flag is only ever added. The last branch hides the view instead of
            // clearing the flag, so a recycled holder never shows a stale strike.
            holder.astCrossCharges.paintFlags =
                holder.astCrossCharges.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.astCrossCharges.text =
                context!!.getString(
                    R.string.rupee,
                    StringUtils().formatMonetaryValue(item.price.toString())
                )
            holder.astChargers.text =
                context.getString(
                    R.string.rupee,
                    StringUtils().formatMonetaryValue("1.0")
                )

        } else if (item.discountChatPrice > 0) {
            // A positive discount replaces the shown charge. For example, price 30 and
            // discountChatPrice 20 shows 30 struck through and 20 as the charge.
            holder.astCrossCharges.visibility = View.VISIBLE
            holder.astCrossCharges.paintFlags =
                holder.astCrossCharges.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.astCrossCharges.text =
                context!!.getString(
                    R.string.rupee,
                    StringUtils().formatMonetaryValue(item.price.toString())
                )
            holder.astChargers.text =
                context.getString(
                    R.string.rupee,
                    StringUtils().formatMonetaryValue(item.discountChatPrice.toString())
                )

        } else {
            holder.astCrossCharges.visibility = View.GONE
            holder.astChargers.text =
                context!!.getString(
                    R.string.rupee,
                    StringUtils().formatMonetaryValue(item.price.toString())
                )

        }

        // The services text uses the same format as the "cat" extra; a row without a subcategory
        // shows none, so a recycled holder keeps no earlier row's services.
        if (item.subcategoryName != null && item.subcategoryName!!.isNotEmpty()) {
            holder.astServices.text =
                if (item.primarySkillName.isNullOrEmpty()) ""
                else item.primarySkillName + "," + item.subcategoryName
        } else {
            holder.astServices.text = ""
        }
        // The photo URL is the base URL joined with the item's image path. The logo shows while
        // loading and if loading fails.
        Picasso.get()
            .load(StringUtils().imageBaseUrl + item.image)
            .placeholder(R.drawable.logo)
            .error(R.drawable.logo)
            .into(holder.astImage)
        // An id of 42 is looked up as "42" in each busy list.
        if (busyCall!!.contains(item.id.toString()) || busyChat!!.contains(item.id.toString())) {
            holder.onlineOfflineStatus.setBackgroundDrawable(context!!.getDrawable(R.drawable.busy_rounded))
        } else if ((item.onlineStatus?.lowercase(Locale.ROOT) ?: "").contains("call") ||
            (item.onlineStatus?.lowercase(Locale.ROOT) ?: "").contains("chat")
        ) {
            // This is reached when the status contains "call" or "chat" in any case, such as "Chat
            // Only". A null status becomes "" and falls through to offline.
            holder.onlineOfflineStatus.setBackgroundDrawable(context!!.getDrawable(R.drawable.online_rounded))
        } else {
            holder.onlineOfflineStatus.setBackgroundDrawable(
                context!!.getDrawable(R.drawable.offline_rounded)
            )
        }
    }

    override fun getItemCount(): Int {
        return values.size
    }

    /**
     * Sets the listener once for each holder and returns it for chaining. The handler above
     * ignores the item type it is given.
     */
    fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
        itemView.setOnClickListener {
            event.invoke(
                adapterPosition,
                itemViewType
            )
        }
        return this
    }
}
