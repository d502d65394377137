/*
 * Displays testimonials in a RecyclerView. Each row shows a photo loaded through Picasso from
 * imageBaseUrl plus the item's photo path, along with the testimonial text, name and location. A
 * click listener is attached to every row through listen when its holder is created.
 */
package com.dordarex.castro.history.adaptor

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.R
import com.dordarex.castro.databinding.TestimonialRowBinding
import com.dordarex.castro.home.data.TestimonialMainData
import com.dordarex.castro.utils.StringUtils
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

class TestimonialListRecyclerViewAdapter(
    private val values: List<TestimonialMainData>) : RecyclerView.Adapter<TestimonialListRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(TestimonialRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)).listen { pos, type ->

        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]

        // The URL is imageBaseUrl followed by item.photo; avatar_1 is shown while loading and
        // again if the load fails.
        Picasso.get().load(StringUtils().imageBaseUrl+item.photo).placeholder(R.drawable.avatar_1).error(R.drawable.avatar_1).into(holder.iv_tsti)
        holder.tvTestiDesc.setText(item.testimonial_text)
        holder.tvTestiName.setText(item.name)
        holder.tvTestiLoc.setText(item.location)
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
     * Keeps the row's views from the binding so each bind sets them directly.
     */
    inner class ViewHolder(binding: TestimonialRowBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvTestiName: TextView = binding.tvTestiName
        val tvTestiLoc: TextView = binding.tvTestiLoc
        val tvTestiDesc: TextView = binding.tvTestiDesc
        val iv_tsti: CircleImageView = binding.ivTesti
    }
}
