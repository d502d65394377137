/*
 * Shows a list of Rating objects as comment rows in a RecyclerView, each with comment text, a
 * name, a star rating and an avatar. onCreateViewHolder inflates the row binding into a ViewHolder
 * that caches its views, then attaches a no-op click handler through listen. onBindViewHolder
 * fills those cached views from the Rating at the bound position.
 */
package com.dordarex.castro.astrologers.ui.astrologerslist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.R
import com.dordarex.castro.astrologers.data.Rating
import com.dordarex.castro.databinding.AstrolgerCommentRowBinding
import com.dordarex.castro.utils.StringUtils
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

/**
 * [RecyclerView.Adapter] that can display a [Rating].
 */
class CommentsListRecyclerViewAdapter(
    private val values: List<Rating>
) : RecyclerView.Adapter<CommentsListRecyclerViewAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            AstrolgerCommentRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Row clicks are currently not handled.
        return ViewHolder(binding).listen { _, _ ->
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentItem = values[position]
        holder.tvAstComment.text = currentItem.comment
        // A null or empty name falls back to "C-Astro".
        holder.tvAstName.setText(if (currentItem.name != null && currentItem.name!!.length > 0) currentItem.name else "C-Astro")
        holder.ratingBar.rating = currentItem.rating.toFloat()
        // The URL is the StringUtils image base URL joined with the rating's image path, and
        // avatar_1 shows while loading and when loading fails.
        Picasso.get().load(StringUtils().imageBaseUrl + currentItem.image)
            .placeholder(R.drawable.avatar_1).error(R.drawable.avatar_1).into(holder.cirImage)
    }

    override fun getItemCount(): Int {
        // An empty list shows no rows.
        return values.size
    }

    inner class ViewHolder(binding: AstrolgerCommentRowBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvAstName: TextView
        val tvAstComment: TextView
        val ratingBar: RatingBar
        val cirImage: CircleImageView

        init {
            tvAstName = binding.tvAstName
            tvAstComment = binding.tvAstComment
            ratingBar = binding.ratingBar
            cirImage = binding.astrologerImage
        }
    }

    /**
     * Clicking the row passes the holder's current adapter position and view type to event, and
     * the same holder is returned so the call can be chained.
     */
    fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
        itemView.setOnClickListener {
            event.invoke(
                this@listen.adapterPosition,
                this@listen.itemViewType
            )
        }
        return this
    }

}
