/*
 * Turns credit transaction records into list rows showing the date, the type, a signed amount
 * coloured by direction, and a description. A "deduct" record shows its actual_deduct as a
 * negative amount and a "failed" record shows it unsigned; both use the debit colour and hide the
 * GST row. Any other type counts as a credit: it shows the credits amount with a plus sign in the
 * credit colour, plus a GST line. All amounts are formatted through
 * StringUtils.formatMonetaryValue. The listen wiring attaches a click callback whose body is
 * empty.
 */
package com.dordarex.castro.history.adaptor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.R
import com.dordarex.castro.databinding.CreditHistoryRowBinding
import com.dordarex.castro.history.data.CreditMainData
import com.dordarex.castro.utils.StringUtils
import java.text.SimpleDateFormat
import java.util.TimeZone

class CrditHistoryRecyclerViewAdapter(
    private val values: List<CreditMainData>,
    private val context: Context?
) : RecyclerView.Adapter<CrditHistoryRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            CreditHistoryRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ).listen { position, type ->
        }
    }

    override fun getItemCount(): Int {
        return values.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = values[position]
        // This raw createdAt text is overwritten a few lines below by the reformatted date.
        holder.tvDate.text = data.createdAt
        holder.tvStatus.text = data.type
        val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm")
        // Any milliseconds match this pattern.
        val inFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // The timestamp is read as UTC and displayed in the device's time zone.
        sdf.timeZone = TimeZone.getDefault()
        inFormat.timeZone = TimeZone.getTimeZone("UTC")
        val dateStr = sdf.format(inFormat.parse(data.createdAt))
        holder.tvDate.text = dateStr
        // The type string selects the branch; an exact match on "deduct" or "failed" is needed,
        // and anything else falls through to the credit branch.
        if(data.type == "deduct"){
            // Every branch sets gstRow visibility because holders are recycled. Otherwise a row
            // reused from a credit would keep showing its GST line.
            holder.gstRow.visibility = View.GONE
            holder.tvAmount.text = "- ${StringUtils().formatMonetaryValue(data.actual_deduct.toString())}"
            holder.tvAmount.setTextColor(context!!.resources.getColor(R.color.debit_color))
        } else if(data.type == "failed"){
            holder.gstRow.visibility = View.GONE
            holder.tvAmount.text = "${StringUtils().formatMonetaryValue(data.actual_deduct.toString())}"
            holder.tvAmount.setTextColor(context!!.resources.getColor(R.color.debit_color))
        } else {
            holder.gstRow.visibility = View.VISIBLE
            // The GST line is computed from credits, for example credits 500.0 gives 90.0.
            holder.tvGstAmount.text = "+ ${StringUtils().formatMonetaryValue(getGstAmount(data.credits as Double)
                    .toString())}"
            holder.tvAmount.text = "+ ${StringUtils().formatMonetaryValue(data.credits.toString())}"
            holder.tvAmount.setTextColor(context!!.resources.getColor(R.color.credit_color))

        }
        // An empty description clears the text a recycled row showed.
        if(data.description.isNotEmpty()){
            holder.tvDesc.text = data.description
        } else {
            holder.tvDesc.text = ""
        }
    }

    inner class ViewHolder(binding: CreditHistoryRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val tvDate = binding.tvChatHisTitle
        val tvAmount = binding.tvAmount
        val tvGstAmount = binding.tvGstAmount
        val gstRow = binding.llGstRow
        val tvStatus = binding.tvChatStatus
        val tvDesc = binding.tvDesc

    }

    /**
     * Wraps a holder's click in a callback that gets the adapter position and view type at click
     * time, and returns the holder.
     */
    fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
        itemView.setOnClickListener {
            event.invoke(adapterPosition,
                itemViewType
            )
        }
        return this
    }

    /**
     * Returns 18 percent of amount, for example 250.0 gives 45.0.
     */
    fun getGstAmount(amount:Double):Double{
        return (amount*18)/100
    }

}
