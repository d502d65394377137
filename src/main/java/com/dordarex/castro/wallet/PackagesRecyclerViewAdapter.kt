/*
 * Binds package rows. Each Double is converted to text and formatted by StringUtils with a
 * currency prefix. The cross price is struck through, and the ribbon is hidden when blank. Each
 * bind sets a fresh click listener that captures the current row's package.
 */
package com.dordarex.castro.wallet

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.R
import com.dordarex.castro.databinding.PackageListItemBinding
import com.dordarex.castro.utils.StringUtils

/**
 * Package rows: name, price (the cross price struck through when set), the credits it adds and
 * its ribbon when it has one. A tap hands the package to onClick.
 */
class PackagesRecyclerViewAdapter(
    private val values: List<PackagesData>,
    private val onClick: (PackagesData) -> Unit
) : RecyclerView.Adapter<PackagesRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(PackageListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        // Currency prefix from the string resource, placed before every amount.
        val rs = holder.itemView.context.getString(R.string.Rs)
        holder.binding.packageNameTv.text = item.name
        // The Double is turned into text and then reformatted, so 99.0 becomes "99.0" and then
        // "99.00".
        holder.binding.packageAmountTv.text = rs + StringUtils().formatMonetaryValue(item.amount.toString())
        if (item.cross_amount != null) {
            holder.binding.packageCrossAmountTv.visibility = View.VISIBLE
            // Because the value is non-null here, toString gives the number and not the text
            // "null".
            holder.binding.packageCrossAmountTv.text = rs + StringUtils().formatMonetaryValue(item.cross_amount.toString())
            // OR keeps the TextView's other paint flags.
            holder.binding.packageCrossAmountTv.paintFlags =
                holder.binding.packageCrossAmountTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            // Recycled holders may still show an earlier row's cross price, so it is hidden
            // explicitly.
            holder.binding.packageCrossAmountTv.visibility = View.GONE
        }
        // Credits are shown with the same currency prefix, so 500.0 credits read as "Get " plus
        // the prefix plus "500.00".
        holder.binding.getsText.text = "Get " + rs + StringUtils().formatMonetaryValue(item.credits.toString())
        if (item.ribbon.isNullOrBlank()) {
            // Blank or null ribbons hide the frame, which also clears one left over from a
            // recycled row.
            holder.binding.ribbonFrame.visibility = View.GONE
        } else {
            holder.binding.ribbonFrame.visibility = View.VISIBLE
            holder.binding.ribbonText.text = item.ribbon
        }
        // Setting a new listener replaces the previous one, so a recycled row never reports an old
        // package.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = values.size

    inner class ViewHolder(val binding: PackageListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
