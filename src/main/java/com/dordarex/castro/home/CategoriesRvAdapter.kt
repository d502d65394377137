/*
 * Shows a list of category names and opens AstrologersActivity for the tapped one, passing that
 * category's name and id as extras. Each row holder is created from the row binding and gets its
 * click listener once, through the listen extension. Binding a position only fills in the name
 * text.
 */
package com.dordarex.castro.home

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordarex.castro.astrologers.AstrologersActivity
import com.dordarex.castro.databinding.CategoriesRowBinding
import com.dordarex.castro.home.data.CategoriesMainData

/**
 * When context is null, clicks still build the intent but start nothing.
 */
class CategoriesRvAdapter(
    private val values: List<CategoriesMainData>,
    private val context: Context?
) : RecyclerView.Adapter<CategoriesRvAdapter.ViewHolder>() {


    inner class ViewHolder(binding: CategoriesRowBinding) : RecyclerView.ViewHolder(binding.root) {
        val nameView: TextView = binding.tvCatHome
        val contentView: ImageView = binding.catImage

        override fun toString(): String {
            return super.toString()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(CategoriesRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            .listen { pos, _ ->
                val data = values[pos]
                val intent = Intent(context, AstrologersActivity::class.java)
                intent.putExtra("name", data.name)
                // The id travels under the "data" key, beside the display name under "name".
                intent.putExtra("data", data.id)
                context?.startActivity(intent)

            }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = values[position]
        holder.nameView.text = data.name

    }

    override fun getItemCount(): Int = values.size

    // Forwards item clicks with the holder's adapter position and view type
    fun <T : RecyclerView.ViewHolder> T.listen(event: (position: Int, type: Int) -> Unit): T {
        // The listener is set once per holder, so it reads the holder's current adapter position
        // when tapped, not the position it was first bound to.
        itemView.setOnClickListener {
            event.invoke(adapterPosition, itemViewType)
        }
        return this
    }
}
