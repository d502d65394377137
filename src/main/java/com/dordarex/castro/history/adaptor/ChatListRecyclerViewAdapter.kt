/*
 * Turns chat session records into list rows. Each row shows the session type with the partner
 * name, the total minutes, the type, and the start time. The start time arrives as a UTC timestamp
 * and is shown in the device's time zone. Tapping a row opens ChatHistoryActivity with that row's
 * room_id passed as a string extra. The click handler is attached once per holder through listen
 * and looks up the row by its position at click time, so a recycled holder opens the room it
 * currently shows.
 */
package com.dordarex.castro.history.adaptor

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.databinding.ChatHistoryRowBinding
import com.dordarex.castro.history.ChatHistoryActivity
import com.dordarex.castro.history.data.ChatMainData
import java.text.SimpleDateFormat
import java.util.TimeZone

class ChatListRecyclerViewAdapter(
    private val values: List<ChatMainData>,
    private val context: Context?
) : RecyclerView.Adapter<ChatListRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ChatHistoryRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ).listen { position, type ->
            val data = values[position]
            // Because room_id is turned into text inside a string template, a null room_id becomes
            // "null" and passes this check.
            if ("${data.room_id}".isNotEmpty()) {
                val intent = Intent(context, ChatHistoryActivity::class.java)
                // Starting an activity from a Context that is not an Activity requires NEW_TASK.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("room_id", "${data.room_id}")
                context?.startActivity(intent)
            }
        }
    }

    override fun getItemCount(): Int {
        return values.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = values[position]
        // The input is parsed as UTC and formatted in the default zone. For example, 18:30 UTC
        // shows as 00:00 on the next day on a UTC+5:30 device.
        val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm")
        val inFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        sdf.timeZone = TimeZone.getDefault()
        inFormat.timeZone = TimeZone.getTimeZone("UTC")

        var dateStr: String? = ""

        try {
            dateStr = sdf.format(inFormat.parse(data.room_created))
        } catch (e: Exception) {
            e.printStackTrace()
            dateStr = "Invalid Date"
        }

        holder.tvAstName.text = "${data.type.capitalize()} with ${data.name}"
        // A null or empty total_minutes shows as 0.
        holder.tvSubtitle.text =
            if (!data.total_minutes.isNullOrEmpty())
                "Total Minutes: ${data.total_minutes}"
            else
                "Total Minutes: 0"
        holder.tvType.text =
            if (!data.type.isNullOrEmpty())
                "Type: ${data.type}"
            else
                "Type: Chat"
        holder.startTime.text =
            if (!dateStr.isNullOrEmpty())
                "Start Time: $dateStr"
            else
                "Start Time: "

    }

    inner class ViewHolder(binding: ChatHistoryRowBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvAstName = binding.tvChatHisTitle
        val tvSubtitle = binding.tvChatHisSubtitle
        val tvType = binding.tvChatHisType
        val startTime = binding.tvChatStarttime
    }

    /**
     * Returns the same holder so it can be chained after construction. The callback receives the
     * adapter position and view type read at the moment of the click.
     */
    fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
        itemView.setOnClickListener {
            event.invoke(adapterPosition,
                itemViewType
            )
        }
        return this
    }
}
