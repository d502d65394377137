/*
 * Shows testimonials in rows with a photo, the testimonial text, the author's name and location.
 * The adapter only copies fields from each TestimonialMainData into the cached views and keeps no
 * state between binds. Rows get a click listener through listen, but its handler is empty, so
 * tapping a row has no effect.
 */
package com.dordarex.castro.home

import android.content.Context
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

/**
 * [RecyclerView.Adapter] that displays testimonials.
 */
class TestimonialRecyclerViewAdapter(
    private val values: List<TestimonialMainData>,
    private val context: Context?,
) :
    RecyclerView.Adapter<TestimonialRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // listen still installs a click listener on the row, but with an empty handler.
        return ViewHolder(
            TestimonialRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ).listen { position, type ->
            // Rows have no click action.
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]

        // The URL is imageBaseUrl joined to item.photo, and avatar_1 shows while loading and when
        // loading fails.
        Picasso.get().load(StringUtils().imageBaseUrl + item.photo)
            .placeholder(R.drawable.avatar_1)
            .error(R.drawable.avatar_1)
            .into(holder.iv_tsti)

        holder.tvTestiDesc.text = item.testimonial_text
        holder.tvTestiName.text = item.name
        holder.tvTestiLoc.text = item.location
    }

    override fun getItemCount(): Int = values.size

    /**
     * Holds the row's views taken from the binding, so they are looked up only once per holder.
     */
    inner class ViewHolder(binding: TestimonialRowBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvTestiName: TextView = binding.tvTestiName
        val tvTestiLoc: TextView = binding.tvTestiLoc
        val tvTestiDesc: TextView = binding.tvTestiDesc
        val iv_tsti: CircleImageView = binding.ivTesti

        override fun toString(): String {
            return super.toString()
        }
    }

    /**
     * Reports the holder's adapter position and view type at the moment of the tap, and returns
     * the holder for chaining.
     */
    fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
        itemView.setOnClickListener {
            event.invoke(adapterPosition, itemViewType)
        }
        return this

    }
}
